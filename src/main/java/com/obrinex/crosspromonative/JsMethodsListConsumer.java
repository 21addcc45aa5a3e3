package com.obrinex.crosspromonative;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Stateless, so one shared instance serves every subscriber and create() never allocates.
 */
final class JsMethodsListConsumer implements Consumer {

    private static final JsMethodsListConsumer instance = new JsMethodsListConsumer();

    private JsMethodsListConsumer() {
    }

    public static Consumer create() {
        return instance;
    }

    @Override
    public void accept(final Object __list) throws Exception {
        // An item that is not a List throws ClassCastException here.
        NativePrepare._lambda$callJsMethods$434((List) __list);
    }

}
