package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

/**
 * Stateless mapper; create() returns the shared instance.
 */
final class JsMethodsNameFunctionRound2 implements Function {

    private static final JsMethodsNameFunctionRound2 instance = new JsMethodsNameFunctionRound2();

    private JsMethodsNameFunctionRound2() {
    }

    public static Function create() {
        return instance;
    }

    @Override
    public Object apply(final Object __name) throws Exception {
        // The delegate's result goes downstream as is; non-String input throws ClassCastException.
        return NativePrepare._lambda$callJsMethods$441((String) __name);
    }

}
