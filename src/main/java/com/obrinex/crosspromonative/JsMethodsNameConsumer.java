package com.obrinex.crosspromonative;

import io.reactivex.functions.Consumer;

/**
 * Stateless; create() hands back the single shared instance.
 */
final class JsMethodsNameConsumer implements Consumer {

    private static final JsMethodsNameConsumer instance = new JsMethodsNameConsumer();

    private JsMethodsNameConsumer() {
    }

    public static Consumer create() {
        return instance;
    }

    @Override
    public void accept(final Object __name) throws Exception {
        // An item that is not a String throws ClassCastException before delegation.
        NativePrepare._lambda$callJsMethods$435((String) __name);
    }

}
