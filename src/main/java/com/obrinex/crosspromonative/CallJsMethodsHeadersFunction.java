package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

import java.util.Map;

/**
 * Maps each Map item through NativePrepare with the prepare instance fixed at creation. The cast
 * does not check key or value types.
 */
final class CallJsMethodsHeadersFunction implements Function {
    private final NativePrepare val$prepare;

    private CallJsMethodsHeadersFunction(NativePrepare nativePrepare) {
        this.val$prepare = nativePrepare;
    }

    public static Function lambdaFactory$(NativePrepare nativePrepare) {
        return new CallJsMethodsHeadersFunction(nativePrepare);
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return NativePrepare._lambda$callJsMethods$423(this.val$prepare, (Map) obj);
    }
}
