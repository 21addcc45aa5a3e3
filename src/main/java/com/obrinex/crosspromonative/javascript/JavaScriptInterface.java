/*
 * Bridges calls from the page's script into the app. Each @JavascriptInterface method pushes one
 * item onto the matching PublishSubject of the callback, and subscribers to that stream react to
 * it. Methods that take no argument emit an empty string as a bare signal.
 */
package com.obrinex.crosspromonative.javascript;

import android.webkit.JavascriptInterface;

/**
 * The page's "Android" object: each call is passed on to the callback's stream.
 */
public class JavaScriptInterface {
    private final JavaScriptCallback callback;

    public JavaScriptInterface(JavaScriptCallback callback) {
        this.callback = callback;
    }

    /**
     * WebView runs these methods on its own background thread, not the main thread, so subscribers
     * that touch views must switch threads themselves.
     */
    @JavascriptInterface
    public void purchase(String name) {
        callback.onPurchase().onNext(name);
    }

    @JavascriptInterface
    public void restorePurchases() {
        callback.onRestorePurchases().onNext("");
    }

    @JavascriptInterface
    public void durationTimeToSpecialOfferIsUp() {
        callback.onDurationTimeToSpecialOfferIsUp().onNext("");
    }

    @JavascriptInterface
    public void needClose() {
        callback.onNeedClose().onNext("");
    }

    @JavascriptInterface
    public void bannerSpaceWorked() {
        callback.onBannerSpaceWorked().onNext("");
    }

    /**
     * The JSON text is passed on unparsed; subscribers do any parsing.
     */
    @JavascriptInterface
    public void setPreferences(String json) {
        callback.onSetPreferences().onNext(json);
    }

    @JavascriptInterface
    public void getPreferences(String jsonArray) {
        callback.onGetPreferences().onNext(jsonArray);
    }
}
