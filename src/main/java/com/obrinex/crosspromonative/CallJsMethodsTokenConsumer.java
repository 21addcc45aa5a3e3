/*
 * Passes each emitted String, with the NativePrepare captured at creation, to
 * NativePrepare.sendPurchasesInformation; each create call yields a fresh instance.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Consumer;

final class CallJsMethodsTokenConsumer implements Consumer {
    private final NativePrepare prepare;

    private CallJsMethodsTokenConsumer(NativePrepare nativePrepare) {
        this.prepare = nativePrepare;
    }

    public static Consumer create(NativePrepare nativePrepare) {
        return new CallJsMethodsTokenConsumer(nativePrepare);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // A non-String item fails this cast with ClassCastException.
        NativePrepare.sendPurchasesInformation(this.prepare, (String) obj);
    }
}
