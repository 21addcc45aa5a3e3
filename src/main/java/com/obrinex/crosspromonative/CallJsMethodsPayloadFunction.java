/*
 * Maps each JSONObject to NativePrepare.jsonString's result; it holds no state, so create always
 * returns the shared INSTANCE.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

import org.json.JSONObject;

final class CallJsMethodsPayloadFunction implements Function {
    private static final CallJsMethodsPayloadFunction INSTANCE = new CallJsMethodsPayloadFunction();

    private CallJsMethodsPayloadFunction() {
    }

    public static Function create() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        // Input that is not a JSONObject throws ClassCastException.
        return NativePrepare.jsonString((JSONObject) obj);
    }
}
