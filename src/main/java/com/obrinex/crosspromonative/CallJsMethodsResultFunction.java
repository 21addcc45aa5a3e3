package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

import java.util.Map;

/**
 * Each factory call wraps its own prepare instance, and every Map item is mapped through
 * NativePrepare with it. Key and value types go unchecked.
 */
final class CallJsMethodsResultFunction implements Function {
    private final NativePrepare val$prepare;

    private CallJsMethodsResultFunction(NativePrepare nativePrepare) {
        this.val$prepare = nativePrepare;
    }

    public static Function lambdaFactory$(NativePrepare nativePrepare) {
        return new CallJsMethodsResultFunction(nativePrepare);
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return NativePrepare._lambda$callJsMethods$420(this.val$prepare, (Map) obj);
    }
}
