package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

import org.json.JSONObject;

/**
 * Binds one JSONObject per instance and pairs it with each incoming JSONObject item.
 */
final class SetJson494Function implements Function {

  private final JSONObject json;

  private SetJson494Function(JSONObject json) {
    this.json = json;
  }

  public static Function create(JSONObject json) {
    return new SetJson494Function(json);
  }

  @Override
  public Object apply(Object item) throws Exception {
    return NativePrepare._lambda$setJson$494(json, ((JSONObject) item));
  }
}
