/*
 * Hands each emitted String, with the NativePrepare given to create, to
 * NativePrepare.sendPurchasesInformation; every create call builds a new instance.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Consumer;

final class CallJsMethodsUrlConsumer implements Consumer {
    private final NativePrepare prepare;

    private CallJsMethodsUrlConsumer(NativePrepare nativePrepare) {
        this.prepare = nativePrepare;
    }

    public static Consumer create(NativePrepare nativePrepare) {
        return new CallJsMethodsUrlConsumer(nativePrepare);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // Input that is not a String throws ClassCastException here.
        NativePrepare.sendPurchasesInformation(this.prepare, (String) obj);
    }
}
