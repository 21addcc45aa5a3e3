/*
 * Turns WebView page events into integers on the callback's streams. A finished page emits the
 * view's load progress (0 to 100), and an error emits its error code only when it concerns the
 * main document.
 */
package com.obrinex.crosspromonative.javascript;

import android.content.Context;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Passes a finished page to onFinishLoad and a failed main page to onError.
 */
public class OfferWebViewClient extends WebViewClient {
    private final WebClientCallback callback;

    public OfferWebViewClient(WebClientCallback callback, Context context) {
        this.callback = callback;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        callback.onFinishLoad().onNext(view.getProgress());
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Errors of sub-resources such as images or scripts are left out, so one failed asset does
        // not report an error for the whole page.
        if (request.isForMainFrame()) callback.onError().onNext(error.getErrorCode());
    }
}
