/*
 * Maps each emitted Map to NativePrepare.inappParams, using the NativePrepare supplied to create;
 * each create call returns a fresh instance.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

import java.util.Map;

final class CallJsMethodsMapFunction implements Function {
    private final NativePrepare prepare;

    private CallJsMethodsMapFunction(NativePrepare nativePrepare) {
        this.prepare = nativePrepare;
    }

    public static Function create(NativePrepare nativePrepare) {
        return new CallJsMethodsMapFunction(nativePrepare);
    }

    @Override
    public Object apply(Object obj) throws Exception {
        // Raw Map cast: only the outer type is checked, and a non-Map throws ClassCastException.
        return NativePrepare.inappParams(this.prepare, (Map) obj);
    }
}
