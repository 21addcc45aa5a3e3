/*
 * Hands each emitted String, with the NativePrepare captured at creation, to
 * NativePrepare.sendDidRestore; each create call builds a new instance bound to its own prepare.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Consumer;

final class CallJsMethodsDataConsumer implements Consumer {
    private final NativePrepare prepare;

    private CallJsMethodsDataConsumer(NativePrepare nativePrepare) {
        this.prepare = nativePrepare;
    }

    public static Consumer create(NativePrepare nativePrepare) {
        return new CallJsMethodsDataConsumer(nativePrepare);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // An item that is not a String fails this cast with ClassCastException, so sendDidRestore
        // never sees it.
        NativePrepare.sendDidRestore(this.prepare, (String) obj);
    }
}
