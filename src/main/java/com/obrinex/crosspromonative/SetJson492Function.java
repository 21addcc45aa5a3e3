package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

import java.util.Map;

import org.json.JSONObject;

/**
 * Binds one JSONObject per instance and pairs it with each incoming Map item.
 */
final class SetJson492Function implements Function {

  private final JSONObject json;

  private SetJson492Function(JSONObject json) {
    this.json = json;
  }

  public static Function create(JSONObject json) {
    return new SetJson492Function(json);
  }

  @Override
  public Object apply(Object item) throws Exception {
    return NativePrepare._lambda$setJson$492(json, ((Map) item));
  }
}
