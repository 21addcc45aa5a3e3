/*
 * Error consumer that keeps the NativePrepare, WebView and Context from create and passes each
 * throwable, with those references, to NativePrepare.sendPageCallError.
 */
package com.obrinex.crosspromonative;

import android.content.Context;
import android.webkit.WebView;

import io.reactivex.functions.Consumer;

final class DidPurchaseErrorConsumer implements Consumer {

  private final NativePrepare prepare;

  private final WebView webView;

  private final Context context;

  private DidPurchaseErrorConsumer(NativePrepare prepare, WebView webView,
                                   Context context) {
    this.prepare = prepare;
    this.webView = webView;
    this.context = context;
  }

  public static Consumer create(NativePrepare prepare,
                                WebView webView, Context context) {
    return new DidPurchaseErrorConsumer(prepare, webView, context);
  }

  @Override
  public void accept(Object item) throws Exception {
    // Any item that is not a Throwable fails this cast with ClassCastException.
    NativePrepare.sendPageCallError(prepare, webView, context,
            ((Throwable) item));
  }
}
