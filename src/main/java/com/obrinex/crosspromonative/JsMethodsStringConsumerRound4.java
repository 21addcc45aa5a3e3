package com.obrinex.crosspromonative;

import io.reactivex.functions.Consumer;

/**
 * Stateless; create() returns the shared instance.
 */
final class JsMethodsStringConsumerRound4 implements Consumer {

    private static final JsMethodsStringConsumerRound4 instance = new JsMethodsStringConsumerRound4();

    private JsMethodsStringConsumerRound4() {
    }

    public static Consumer create() {
        return instance;
    }

    @Override
    public void accept(final Object ignore) throws Exception {
        // The item is still cast and forwarded; a non-String throws ClassCastException.
        NativePrepare._lambda$callJsMethods$454((String) ignore);
    }

}
