/*
 * Passes each script String, with the WebView captured by create, to NativePrepare.loadPageCall;
 * each create call makes a new instance.
 */
package com.obrinex.crosspromonative;

import android.webkit.WebView;

import io.reactivex.functions.Consumer;

final class DidPurchaseLoadConsumer implements Consumer {

  private final WebView webView;

  private DidPurchaseLoadConsumer(WebView webView) {
    this.webView = webView;
  }

  public static Consumer create(WebView webView) {
    return new DidPurchaseLoadConsumer(webView);
  }

  @Override
  public void accept(Object item) throws Exception {
    NativePrepare.loadPageCall(webView, ((String) item));
  }
}
