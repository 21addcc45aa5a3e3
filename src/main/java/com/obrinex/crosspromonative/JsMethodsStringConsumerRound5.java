package com.obrinex.crosspromonative;

import io.reactivex.functions.Consumer;

/**
 * Stateless; create() returns the shared instance.
 */
final class JsMethodsStringConsumerRound5 implements Consumer {

    private static final JsMethodsStringConsumerRound5 instance = new JsMethodsStringConsumerRound5();

    private JsMethodsStringConsumerRound5() {
    }

    public static Consumer create() {
        return instance;
    }

    @Override
    public void accept(final Object ignore) throws Exception {
        // The item is still cast and forwarded; a non-String throws ClassCastException.
        NativePrepare._lambda$callJsMethods$459((String) ignore);
    }

}
