package com.obrinex.crosspromonative;

import io.reactivex.functions.Consumer;

/**
 * Forwards each String item to NativePrepare together with the prepare instance captured at
 * creation.
 */
final class CallJsMethodsDataConsumer implements Consumer {
    private final NativePrepare val$prepare;

    private CallJsMethodsDataConsumer(NativePrepare nativePrepare) {
        this.val$prepare = nativePrepare;
    }

    public static Consumer lambdaFactory$(NativePrepare nativePrepare) {
        return new CallJsMethodsDataConsumer(nativePrepare);
    }

    @Override
    public void accept(Object obj) throws Exception {
        NativePrepare._lambda$callJsMethods$422(this.val$prepare, (String) obj);
    }
}
