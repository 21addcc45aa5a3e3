/*
 * Forwards each emitted String, with the NativePrepare bound at creation, to
 * NativePrepare.sendDidRestore; each create call yields a new instance.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Consumer;

final class CallJsMethodsMessageConsumer implements Consumer {
    private final NativePrepare prepare;

    private CallJsMethodsMessageConsumer(NativePrepare nativePrepare) {
        this.prepare = nativePrepare;
    }

    public static Consumer create(NativePrepare nativePrepare) {
        return new CallJsMethodsMessageConsumer(nativePrepare);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // A non-String item throws ClassCastException before sendDidRestore runs.
        NativePrepare.sendDidRestore(this.prepare, (String) obj);
    }
}
