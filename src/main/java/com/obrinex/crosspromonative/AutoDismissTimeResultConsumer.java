/*
 * Final consumer that hands each String item to NativePrepare.ignoreResult; create returns one
 * shared instance because nothing is stored.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Consumer;

final class AutoDismissTimeResultConsumer implements Consumer {

    private static final AutoDismissTimeResultConsumer instance = new AutoDismissTimeResultConsumer();

    private AutoDismissTimeResultConsumer() {
    }

    public static Consumer create() {
        return instance;
    }

    @Override
    public void accept(final Object ignore) throws Exception {
        NativePrepare.ignoreResult((String) ignore);
    }

}
