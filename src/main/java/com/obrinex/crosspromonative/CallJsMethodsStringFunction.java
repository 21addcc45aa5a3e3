package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

/**
 * Holds no state; one shared instance maps every String item through NativePrepare.
 */
final class CallJsMethodsStringFunction implements Function {
    private static final CallJsMethodsStringFunction INSTANCE = new CallJsMethodsStringFunction();

    private CallJsMethodsStringFunction() {
    }

    public static Function lambdaFactory$() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return NativePrepare._lambda$callJsMethods$429((String) obj);
    }
}
