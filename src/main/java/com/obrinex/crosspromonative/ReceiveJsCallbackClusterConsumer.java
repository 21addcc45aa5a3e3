/*
 * Hands each emitted String to NativePrepare.restoreProduct together with the NativeOptionsCluster
 * fixed at creation; each create call builds a new instance bound to its own cluster.
 */
package com.obrinex.crosspromonative;

import com.obrinex.crosspromonative.options.NativeOptionsCluster;

import io.reactivex.functions.Consumer;

final class ReceiveJsCallbackClusterConsumer implements Consumer {
    private final NativeOptionsCluster cluster;

    private ReceiveJsCallbackClusterConsumer(NativeOptionsCluster nativeOptionsCluster) {
        this.cluster = nativeOptionsCluster;
    }

    public static Consumer create(NativeOptionsCluster nativeOptionsCluster) {
        return new ReceiveJsCallbackClusterConsumer(nativeOptionsCluster);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // The cluster goes first, the String second; a non-String item throws ClassCastException
        // before restoreProduct runs.
        NativePrepare.restoreProduct(this.cluster, (String) obj);
    }
}
