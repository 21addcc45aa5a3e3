/*
 * Maps each emitted Map to NativePrepare.errorParams, called with the NativePrepare fixed at
 * creation; every create call builds a new instance.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

import java.util.Map;

final class CallJsMethodsHeadersFunction implements Function {
    private final NativePrepare prepare;

    private CallJsMethodsHeadersFunction(NativePrepare nativePrepare) {
        this.prepare = nativePrepare;
    }

    public static Function create(NativePrepare nativePrepare) {
        return new CallJsMethodsHeadersFunction(nativePrepare);
    }

    @Override
    public Object apply(Object obj) throws Exception {
        // The raw Map cast checks only the outer type; entry types reach errorParams unchecked.
        return NativePrepare.errorParams(this.prepare, (Map) obj);
    }
}
