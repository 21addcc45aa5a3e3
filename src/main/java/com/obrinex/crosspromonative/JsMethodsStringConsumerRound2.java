package com.obrinex.crosspromonative;

import io.reactivex.functions.Consumer;

/**
 * Stateless; create() returns the shared instance.
 */
final class JsMethodsStringConsumerRound2 implements Consumer {

    private static final JsMethodsStringConsumerRound2 instance = new JsMethodsStringConsumerRound2();

    private JsMethodsStringConsumerRound2() {
    }

    public static Consumer create() {
        return instance;
    }

    @Override
    public void accept(final Object ignore) throws Exception {
        // The item is still cast and forwarded; a non-String throws ClassCastException.
        NativePrepare._lambda$callJsMethods$444((String) ignore);
    }

}
