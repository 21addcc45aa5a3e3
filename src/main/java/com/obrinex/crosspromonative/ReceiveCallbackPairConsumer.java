/*
 * Forwards each emitted item, cast to an Android Pair, to NativePrepare.publishPurchase.
 */
package com.obrinex.crosspromonative;

import android.util.Pair;

import io.reactivex.functions.Consumer;

final class ReceiveCallbackPairConsumer implements Consumer {

    /**
     * With no fields there is nothing per call, so every create() returns this one eager instance.
     */
    private static final ReceiveCallbackPairConsumer instance = new ReceiveCallbackPairConsumer();

    private ReceiveCallbackPairConsumer() {
    }

    public static Consumer create() {
        return instance;
    }

    @Override
    public void accept(final Object __pair) throws Exception {
        NativePrepare.publishPurchase((Pair) __pair);
    }

}
