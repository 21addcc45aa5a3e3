/*
 * Passes each script String, together with the WebView given to create, to
 * NativePrepare.loadPageCall; every create call yields a new instance because the view is stored.
 */
package com.obrinex.crosspromonative;

import android.webkit.WebView;

import io.reactivex.functions.Consumer;

final class LanguageLoadConsumer implements Consumer {

    private final WebView view;

    private LanguageLoadConsumer(
            final WebView _view) {
        view = _view;
    }

    public static Consumer create(
            final WebView _view) {
        return new LanguageLoadConsumer(_view);
    }

    @Override
    public void accept(final Object __script) throws Exception {
        NativePrepare.loadPageCall(view, (String) __script);
    }

}
