package com.obrinex.crosspromonative;

import io.reactivex.functions.Consumer;

/**
 * Holds no state; the single shared instance forwards every Throwable to NativePrepare.
 */
final class CallJsMethodsErrorConsumer implements Consumer {
    private static final CallJsMethodsErrorConsumer INSTANCE = new CallJsMethodsErrorConsumer();

    private CallJsMethodsErrorConsumer() {
    }

    public static Consumer lambdaFactory$() {
        return INSTANCE;
    }

    @Override
    public void accept(Object obj) throws Exception {
        NativePrepare._lambda$callJsMethods$432((Throwable) obj);
    }
}
