package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

/**
 * Holds no state; one shared instance maps every Throwable to a value through NativePrepare.
 */
final class CallJsMethodsErrorFunction implements Function {
    private static final CallJsMethodsErrorFunction INSTANCE = new CallJsMethodsErrorFunction();

    private CallJsMethodsErrorFunction() {
    }

    public static Function lambdaFactory$() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return NativePrepare._lambda$callJsMethods$433((Throwable) obj);
    }
}
