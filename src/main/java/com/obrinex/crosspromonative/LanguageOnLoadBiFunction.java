/*
 * Joins a String and an Integer through NativePrepare.valueOnLoad; an Integer first or a String
 * second would throw ClassCastException.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.BiFunction;

final class LanguageOnLoadBiFunction implements BiFunction {

    private static final LanguageOnLoadBiFunction instance = new LanguageOnLoadBiFunction();

    private LanguageOnLoadBiFunction() {
    }

    public static BiFunction create() {
        return instance;
    }

    @Override
    public Object apply(final Object __name, final Object __index) throws Exception {
        return NativePrepare.valueOnLoad((String) __name, (Integer) __index);
    }

}
