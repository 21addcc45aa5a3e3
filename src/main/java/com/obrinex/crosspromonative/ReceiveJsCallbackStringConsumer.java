/*
 * Passes each emitted String to NativePrepare.publishRestorePurchases; with no state, create
 * always returns one shared INSTANCE.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Consumer;

final class ReceiveJsCallbackStringConsumer implements Consumer {
    private static final ReceiveJsCallbackStringConsumer INSTANCE = new ReceiveJsCallbackStringConsumer();

    private ReceiveJsCallbackStringConsumer() {
    }

    public static Consumer create() {
        return INSTANCE;
    }

    @Override
    public void accept(Object obj) throws Exception {
        // A non-String item throws ClassCastException.
        NativePrepare.publishRestorePurchases((String) obj);
    }
}
