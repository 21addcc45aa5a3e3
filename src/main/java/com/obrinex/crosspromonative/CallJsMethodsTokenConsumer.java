package com.obrinex.crosspromonative;

import io.reactivex.functions.Consumer;

/**
 * Forwards each String item to NativePrepare along with the prepare instance fixed at creation.
 */
final class CallJsMethodsTokenConsumer implements Consumer {
    private final NativePrepare val$prepare;

    private CallJsMethodsTokenConsumer(NativePrepare nativePrepare) {
        this.val$prepare = nativePrepare;
    }

    public static Consumer lambdaFactory$(NativePrepare nativePrepare) {
        return new CallJsMethodsTokenConsumer(nativePrepare);
    }

    @Override
    public void accept(Object obj) throws Exception {
        NativePrepare._lambda$callJsMethods$426(this.val$prepare, (String) obj);
    }
}
