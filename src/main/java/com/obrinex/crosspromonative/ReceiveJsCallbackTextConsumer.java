/*
 * Passes each emitted String to NativePrepare.publishSetPreference; with no fields, create always
 * returns the same INSTANCE.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Consumer;

final class ReceiveJsCallbackTextConsumer implements Consumer {
    private static final ReceiveJsCallbackTextConsumer INSTANCE = new ReceiveJsCallbackTextConsumer();

    private ReceiveJsCallbackTextConsumer() {
    }

    public static Consumer create() {
        return INSTANCE;
    }

    @Override
    public void accept(Object obj) throws Exception {
        // A non-String item throws ClassCastException.
        NativePrepare.publishSetPreference((String) obj);
    }
}
