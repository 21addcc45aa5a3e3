/*
 * Error consumer that keeps the NativePrepare, WebView and Context passed to create and forwards
 * each incoming throwable, together with those three references, to
 * NativePrepare.sendPageCallError.
 */
package com.obrinex.crosspromonative;

import android.content.Context;
import android.webkit.WebView;

import io.reactivex.functions.Consumer;

final class AutoDismissTimeErrorConsumer implements Consumer {

    private final NativePrepare prepare;
    private final WebView view;
    private final Context context;

    private AutoDismissTimeErrorConsumer(
            final NativePrepare _prepare,
            final WebView _view,
            final Context _context) {
        prepare = _prepare;
        view = _view;
        context = _context;
    }

    public static Consumer create(
            final NativePrepare _prepare,
            final WebView _view,
            final Context _context) {
        return new AutoDismissTimeErrorConsumer(_prepare, _view, _context);
    }

    @Override
    public void accept(final Object __throwable) throws Exception {
        // A non-Throwable item makes this cast throw ClassCastException before sendPageCallError
        // is reached.
        NativePrepare.sendPageCallError(prepare, view, context, (Throwable) __throwable);
    }

}
