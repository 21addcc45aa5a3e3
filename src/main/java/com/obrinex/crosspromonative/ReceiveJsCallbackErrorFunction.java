/*
 * Maps a Throwable to whatever NativePrepare.emptyOnError returns; it keeps no state, so one
 * INSTANCE serves every create call.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

final class ReceiveJsCallbackErrorFunction implements Function {
    private static final ReceiveJsCallbackErrorFunction INSTANCE = new ReceiveJsCallbackErrorFunction();

    private ReceiveJsCallbackErrorFunction() {
    }

    public static Function create() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        // A non-Throwable input throws ClassCastException here.
        return NativePrepare.emptyOnError((Throwable) obj);
    }
}
