/*
 * Forwards each emitted String, with the NativePrepare captured at creation, to
 * NativePrepare.sendDidPurchase; each create call yields a new instance.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Consumer;

final class CallJsMethodsNameConsumer implements Consumer {
    private final NativePrepare prepare;

    private CallJsMethodsNameConsumer(NativePrepare nativePrepare) {
        this.prepare = nativePrepare;
    }

    public static Consumer create(NativePrepare nativePrepare) {
        return new CallJsMethodsNameConsumer(nativePrepare);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // A non-String item throws ClassCastException here.
        NativePrepare.sendDidPurchase(this.prepare, (String) obj);
    }
}
