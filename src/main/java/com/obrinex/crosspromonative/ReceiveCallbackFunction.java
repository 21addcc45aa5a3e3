/*
 * Wraps a fixed options cluster as an RxJava Function that maps each incoming item to the value
 * NativePrepare.purchaseKind returns for that cluster and item.
 */
package com.obrinex.crosspromonative;

import com.obrinex.crosspromonative.options.NativeOptionsCluster;

import io.reactivex.functions.Function;

import java.util.Map;

final class ReceiveCallbackFunction implements Function {

    private final NativeOptionsCluster cluster;

    private ReceiveCallbackFunction(
            final NativeOptionsCluster _cluster) {
        cluster = _cluster;
    }

    public static Function create(
            final NativeOptionsCluster _cluster) {
        return new ReceiveCallbackFunction(_cluster);
    }

    @Override
    public Object apply(final Object __name) throws Exception {
        // The cast is to a raw Map, so only the Map type is checked, never its key or value types.
        return NativePrepare.purchaseKind(cluster, (Map) __name);
    }

}
