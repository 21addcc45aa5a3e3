/*
 * Converts each JSONObject into NativePrepare.jsonString's result; it keeps no state, so one
 * static INSTANCE serves every create call.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

import org.json.JSONObject;

final class CallJsMethodsJsonObjectFunction implements Function {
    private static final CallJsMethodsJsonObjectFunction INSTANCE = new CallJsMethodsJsonObjectFunction();

    private CallJsMethodsJsonObjectFunction() {
    }

    public static Function create() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        // Any other input type throws ClassCastException at this cast.
        return NativePrepare.jsonString((JSONObject) obj);
    }
}
