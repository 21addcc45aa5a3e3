package com.obrinex.crosspromonative;

import io.reactivex.functions.Consumer;

/**
 * Forwards each String item to NativePrepare along with the prepare instance captured at creation.
 */
final class CallJsMethodsUrlConsumer implements Consumer {
    private final NativePrepare val$prepare;

    private CallJsMethodsUrlConsumer(NativePrepare nativePrepare) {
        this.val$prepare = nativePrepare;
    }

    public static Consumer lambdaFactory$(NativePrepare nativePrepare) {
        return new CallJsMethodsUrlConsumer(nativePrepare);
    }

    @Override
    public void accept(Object obj) throws Exception {
        NativePrepare._lambda$callJsMethods$412(this.val$prepare, (String) obj);
    }
}
