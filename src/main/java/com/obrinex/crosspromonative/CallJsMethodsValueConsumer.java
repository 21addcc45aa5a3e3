/*
 * Passes each emitted String, with the NativePrepare bound at creation, to
 * NativePrepare.sendPreferencesDidChange; each create call yields a new instance.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Consumer;

final class CallJsMethodsValueConsumer implements Consumer {
    private final NativePrepare prepare;

    private CallJsMethodsValueConsumer(NativePrepare nativePrepare) {
        this.prepare = nativePrepare;
    }

    public static Consumer create(NativePrepare nativePrepare) {
        return new CallJsMethodsValueConsumer(nativePrepare);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // A non-String item throws ClassCastException before the call.
        NativePrepare.sendPreferencesDidChange(this.prepare, (String) obj);
    }
}
