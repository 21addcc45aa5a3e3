/*
 * Passes each emitted List to NativePrepare.publishGetPreference; it has no fields, so create
 * always returns the same shared INSTANCE.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Consumer;

import java.util.List;

final class ReceiveJsCallbackListConsumer implements Consumer {
    private static final ReceiveJsCallbackListConsumer INSTANCE = new ReceiveJsCallbackListConsumer();

    private ReceiveJsCallbackListConsumer() {
    }

    public static Consumer create() {
        return INSTANCE;
    }

    @Override
    public void accept(Object obj) throws Exception {
        // Raw List cast: element types go unchecked, and a non-List throws ClassCastException.
        NativePrepare.publishGetPreference((List) obj);
    }
}
