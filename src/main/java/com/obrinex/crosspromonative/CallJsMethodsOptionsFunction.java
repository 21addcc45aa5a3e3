package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

import java.util.Map;

/**
 * Maps each Map item through NativePrepare with the prepare instance captured at creation. Key and
 * value types go unchecked by the cast.
 */
final class CallJsMethodsOptionsFunction implements Function {
    private final NativePrepare val$prepare;

    private CallJsMethodsOptionsFunction(NativePrepare nativePrepare) {
        this.val$prepare = nativePrepare;
    }

    public static Function lambdaFactory$(NativePrepare nativePrepare) {
        return new CallJsMethodsOptionsFunction(nativePrepare);
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return NativePrepare._lambda$callJsMethods$425(this.val$prepare, (Map) obj);
    }
}
