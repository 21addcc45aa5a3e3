package com.obrinex.crosspromonative;

import android.webkit.WebView;

import io.reactivex.functions.Consumer;

/**
 * Keeps the WebView passed at creation, so each create() call yields a distinct instance bound to
 * that view.
 */
final class JsMethodsViewConsumerRound6 implements Consumer {

    private final WebView view;

    private JsMethodsViewConsumerRound6(
            final WebView _view) {
        view = _view;
    }

    public static Consumer create(
            final WebView _view) {
        return new JsMethodsViewConsumerRound6(_view);
    }

    @Override
    public void accept(final Object __script) throws Exception {
        // Non-String items throw ClassCastException.
        NativePrepare._lambda$callJsMethods$463(view, (String) __script);
    }

}
