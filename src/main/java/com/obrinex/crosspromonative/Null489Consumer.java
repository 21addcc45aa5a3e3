package com.obrinex.crosspromonative;

import io.reactivex.functions.Consumer;

import java.util.Map;

import org.json.JSONObject;

/**
 * Binds one params map per instance; each item must be a JSONObject, or the cast throws.
 */
final class Null489Consumer implements Consumer {

  private final Map params;

  private Null489Consumer(Map params) {
    this.params = params;
  }

  public static Consumer create(Map params) {
    return new Null489Consumer(params);
  }

  @Override
  public void accept(Object item) throws Exception {
    NativePrepare._lambda$null$489(params, ((JSONObject) item));
  }
}
