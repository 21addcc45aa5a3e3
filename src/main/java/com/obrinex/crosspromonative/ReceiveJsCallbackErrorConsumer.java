/*
 * Sends each Throwable to NativePrepare.logError; with no state, create always returns the one
 * shared INSTANCE.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Consumer;

final class ReceiveJsCallbackErrorConsumer implements Consumer {
    private static final ReceiveJsCallbackErrorConsumer INSTANCE = new ReceiveJsCallbackErrorConsumer();

    private ReceiveJsCallbackErrorConsumer() {
    }

    public static Consumer create() {
        return INSTANCE;
    }

    @Override
    public void accept(Object obj) throws Exception {
        // A non-Throwable item throws ClassCastException.
        NativePrepare.logError((Throwable) obj);
    }
}
