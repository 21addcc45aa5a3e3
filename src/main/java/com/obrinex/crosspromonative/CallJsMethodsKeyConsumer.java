package com.obrinex.crosspromonative;

import io.reactivex.functions.Consumer;

/**
 * Each factory call wraps the given prepare instance. Every String item then goes to NativePrepare
 * with it.
 */
final class CallJsMethodsKeyConsumer implements Consumer {
    private final NativePrepare val$prepare;

    private CallJsMethodsKeyConsumer(NativePrepare nativePrepare) {
        this.val$prepare = nativePrepare;
    }

    public static Consumer lambdaFactory$(NativePrepare nativePrepare) {
        return new CallJsMethodsKeyConsumer(nativePrepare);
    }

    @Override
    public void accept(Object obj) throws Exception {
        NativePrepare._lambda$callJsMethods$427(this.val$prepare, (String) obj);
    }
}
