/*
 * Maps each emitted String to NativePrepare.namedProducts, passing the NativeOptionsCluster
 * captured at creation; every create call returns a new instance for its cluster.
 */
package com.obrinex.crosspromonative;

import com.obrinex.crosspromonative.options.NativeOptionsCluster;

import io.reactivex.functions.Function;

final class ReceiveJsCallbackClusterFunction implements Function {
    private final NativeOptionsCluster cluster;

    private ReceiveJsCallbackClusterFunction(NativeOptionsCluster nativeOptionsCluster) {
        this.cluster = nativeOptionsCluster;
    }

    public static Function create(NativeOptionsCluster nativeOptionsCluster) {
        return new ReceiveJsCallbackClusterFunction(nativeOptionsCluster);
    }

    @Override
    public Object apply(Object obj) throws Exception {
        // Cluster first, then the String; a non-String item throws ClassCastException here.
        return NativePrepare.namedProducts(this.cluster, (String) obj);
    }
}
