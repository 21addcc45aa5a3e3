/*
 * Maps each String item to NativePrepare.pageCall for the page function purchaseDidComplete;
 * create always returns the single stateless instance.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

final class DidPurchaseCallFunction implements Function {

    private static final DidPurchaseCallFunction instance = new DidPurchaseCallFunction();

    private DidPurchaseCallFunction() {
    }

    public static Function create() {
        return instance;
    }

    @Override
    public Object apply(final Object __name) throws Exception {
        return NativePrepare.pageCall("purchaseDidComplete", (String) __name);
    }

}
