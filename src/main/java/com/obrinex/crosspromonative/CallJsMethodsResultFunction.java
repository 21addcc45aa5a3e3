/*
 * Maps each emitted Map to NativePrepare.subscriptionParams, called with the NativePrepare fixed
 * at creation; each create call builds a new instance.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

import java.util.Map;

final class CallJsMethodsResultFunction implements Function {
    private final NativePrepare prepare;

    private CallJsMethodsResultFunction(NativePrepare nativePrepare) {
        this.prepare = nativePrepare;
    }

    public static Function create(NativePrepare nativePrepare) {
        return new CallJsMethodsResultFunction(nativePrepare);
    }

    @Override
    public Object apply(Object obj) throws Exception {
        // The raw Map cast checks only the outer type; a non-Map throws ClassCastException.
        return NativePrepare.subscriptionParams(this.prepare, (Map) obj);
    }
}
