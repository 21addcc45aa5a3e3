/*
 * Maps each JSONObject to NativePrepare.jsonString's result; with no fields, create always hands
 * out the one shared INSTANCE.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

import org.json.JSONObject;

final class CallJsMethodsEventFunction implements Function {
    private static final CallJsMethodsEventFunction INSTANCE = new CallJsMethodsEventFunction();

    private CallJsMethodsEventFunction() {
    }

    public static Function create() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        // Input that is not a JSONObject throws ClassCastException here.
        return NativePrepare.jsonString((JSONObject) obj);
    }
}
