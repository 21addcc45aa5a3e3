/*
 * Maps each JSONObject through NativePrepare.jsonString; with no state, create always returns the
 * same INSTANCE.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

import org.json.JSONObject;

final class CallJsMethodsJsonFunction implements Function {
    private static final CallJsMethodsJsonFunction INSTANCE = new CallJsMethodsJsonFunction();

    private CallJsMethodsJsonFunction() {
    }

    public static Function create() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        // A non-JSONObject input throws ClassCastException.
        return NativePrepare.jsonString((JSONObject) obj);
    }
}
