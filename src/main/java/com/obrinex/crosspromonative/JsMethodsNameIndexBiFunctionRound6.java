package com.obrinex.crosspromonative;

import io.reactivex.functions.BiFunction;

/**
 * Stateless pairing function; create() returns the shared instance.
 */
final class JsMethodsNameIndexBiFunctionRound6 implements BiFunction {

    private static final JsMethodsNameIndexBiFunctionRound6 instance = new JsMethodsNameIndexBiFunctionRound6();

    private JsMethodsNameIndexBiFunctionRound6() {
    }

    public static BiFunction create() {
        return instance;
    }

    @Override
    public Object apply(final Object __name, final Object __index) throws Exception {
        // Expects a String first and an Integer second; other types throw ClassCastException.
        return NativePrepare._lambda$callJsMethods$462((String) __name, (Integer) __index);
    }

}
