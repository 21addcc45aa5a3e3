package com.obrinex.crosspromonative;

import io.reactivex.functions.Consumer;

/**
 * Stateless; create() returns the shared instance.
 */
final class JsMethodsStringConsumerRound1 implements Consumer {

    private static final JsMethodsStringConsumerRound1 instance = new JsMethodsStringConsumerRound1();

    private JsMethodsStringConsumerRound1() {
    }

    public static Consumer create() {
        return instance;
    }

    @Override
    public void accept(final Object ignore) throws Exception {
        // The item is still cast and forwarded; a non-String throws ClassCastException.
        NativePrepare._lambda$callJsMethods$439((String) ignore);
    }

}
