package com.obrinex.crosspromonative;

import io.reactivex.functions.Consumer;

/**
 * Stateless; create() returns the shared instance.
 */
final class JsMethodsStringConsumerRound3 implements Consumer {

    private static final JsMethodsStringConsumerRound3 instance = new JsMethodsStringConsumerRound3();

    private JsMethodsStringConsumerRound3() {
    }

    public static Consumer create() {
        return instance;
    }

    @Override
    public void accept(final Object ignore) throws Exception {
        // The item is still cast and forwarded; a non-String throws ClassCastException.
        NativePrepare._lambda$callJsMethods$449((String) ignore);
    }

}
