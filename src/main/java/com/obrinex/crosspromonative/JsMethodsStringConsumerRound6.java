package com.obrinex.crosspromonative;

import io.reactivex.functions.Consumer;

/**
 * Stateless; create() returns the shared instance.
 */
final class JsMethodsStringConsumerRound6 implements Consumer {

    private static final JsMethodsStringConsumerRound6 instance = new JsMethodsStringConsumerRound6();

    private JsMethodsStringConsumerRound6() {
    }

    public static Consumer create() {
        return instance;
    }

    @Override
    public void accept(final Object ignore) throws Exception {
        // The item is still cast and forwarded; a non-String throws ClassCastException.
        NativePrepare._lambda$callJsMethods$464((String) ignore);
    }

}
