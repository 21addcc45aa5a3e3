package com.obrinex.crosspromonative;

import android.webkit.WebView;

import io.reactivex.functions.Consumer;

/**
 * Each instance is bound to one WebView; every item must be a String, or the cast throws
 * ClassCastException.
 */
final class CallJsMethods478Consumer implements Consumer {

  private final WebView webView;

  private CallJsMethods478Consumer(WebView webView) {
    this.webView = webView;
  }

  public static Consumer create(WebView webView) {
    return new CallJsMethods478Consumer(webView);
  }

  @Override
  public void accept(Object item) throws Exception {
    NativePrepare._lambda$callJsMethods$478(webView, ((String) item));
  }
}
