package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

/**
 * Stateless mapper; create() returns the shared instance.
 */
final class JsMethodsNameFunctionRound1 implements Function {

    private static final JsMethodsNameFunctionRound1 instance = new JsMethodsNameFunctionRound1();

    private JsMethodsNameFunctionRound1() {
    }

    public static Function create() {
        return instance;
    }

    @Override
    public Object apply(final Object __name) throws Exception {
        // The delegate's result goes downstream as is; non-String input throws ClassCastException.
        return NativePrepare._lambda$callJsMethods$436((String) __name);
    }

}
