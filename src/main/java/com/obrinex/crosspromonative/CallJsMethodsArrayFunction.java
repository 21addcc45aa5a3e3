package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

import org.json.JSONArray;

/**
 * Holds no state, so the one shared instance maps every JSONArray item through NativePrepare.
 */
final class CallJsMethodsArrayFunction implements Function {
    private static final CallJsMethodsArrayFunction INSTANCE = new CallJsMethodsArrayFunction();

    private CallJsMethodsArrayFunction() {
    }

    public static Function lambdaFactory$() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return NativePrepare._lambda$callJsMethods$431((JSONArray) obj);
    }
}
