/*
 * An RxJava consumer bound to a JSONObject and a params map at creation; each JSONObject item goes
 * with both to NativePrepare.putProduct.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Consumer;

import java.util.Map;

import org.json.JSONObject;

final class PutProductConsumer implements Consumer {

  private final JSONObject json;

  private final Map params;

  private PutProductConsumer(JSONObject json, Map params) {
    this.json = json;
    this.params = params;
  }

  public static Consumer create(JSONObject json,
                                Map params) {
    return new PutProductConsumer(json, params);
  }

  @Override
  public void accept(Object item) throws Exception {
    // A non-JSONObject item fails this cast with ClassCastException.
    NativePrepare.putProduct(json, params, ((JSONObject) item));
  }
}
