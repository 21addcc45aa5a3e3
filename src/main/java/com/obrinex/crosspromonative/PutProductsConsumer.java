/*
 * An RxJava consumer bound to a JSONObject, a key and a JSONObject value at creation; each
 * JSONObject item is passed with all three to NativePrepare.putProducts.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

final class PutProductsConsumer implements Consumer {

  private final JSONObject json;

  private final String key;

  private final JSONObject value;

  private PutProductsConsumer(JSONObject json, String key, JSONObject value) {
    this.json = json;
    this.key = key;
    this.value = value;
  }

  public static Consumer create(JSONObject json,
                                String key, JSONObject value) {
    return new PutProductsConsumer(json, key, value);
  }

  @Override
  public void accept(Object item) throws Exception {
    // The item must be a JSONObject, or the cast throws ClassCastException.
    NativePrepare.putProducts(json, key, value,
            ((JSONObject) item));
  }
}
