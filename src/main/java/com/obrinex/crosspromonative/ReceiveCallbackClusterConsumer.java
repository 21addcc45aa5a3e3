/*
 * Adapts the captured options cluster into an RxJava Consumer, so each emitted item is passed with
 * it to NativePrepare.purchaseProduct.
 */
package com.obrinex.crosspromonative;

import com.obrinex.crosspromonative.options.NativeOptionsCluster;

import io.reactivex.functions.Consumer;

final class ReceiveCallbackClusterConsumer implements Consumer {

    private final NativeOptionsCluster cluster;

    /**
     * Private, so instances come only from create().
     */
    private ReceiveCallbackClusterConsumer(
            final NativeOptionsCluster _cluster) {
        cluster = _cluster;
    }

    public static Consumer create(
            final NativeOptionsCluster _cluster) {
        return new ReceiveCallbackClusterConsumer(_cluster);
    }

    @Override
    public void accept(final Object __name) throws Exception {
        // A non-String item fails this cast with ClassCastException; a null passes the cast
        // unchanged.
        NativePrepare.purchaseProduct(cluster, (String) __name);
    }

}
