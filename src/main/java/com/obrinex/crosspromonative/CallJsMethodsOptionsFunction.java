/*
 * Maps each emitted Map to NativePrepare.errorParams, called with the NativePrepare given to
 * create; each create call returns a new instance.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

import java.util.Map;

final class CallJsMethodsOptionsFunction implements Function {
    private final NativePrepare prepare;

    private CallJsMethodsOptionsFunction(NativePrepare nativePrepare) {
        this.prepare = nativePrepare;
    }

    public static Function create(NativePrepare nativePrepare) {
        return new CallJsMethodsOptionsFunction(nativePrepare);
    }

    @Override
    public Object apply(Object obj) throws Exception {
        // Raw Map cast: entry types are not checked, and a non-Map throws ClassCastException.
        return NativePrepare.errorParams(this.prepare, (Map) obj);
    }
}
