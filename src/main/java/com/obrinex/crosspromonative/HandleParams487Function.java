package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

import org.json.JSONObject;

/**
 * Holds no state, so create always returns the same shared instance; each item must be a
 * JSONObject.
 */
final class HandleParams487Function implements Function {

  private static final HandleParams487Function instance =
          new HandleParams487Function();

  private HandleParams487Function() {
  }

  public static Function create() {
    return instance;
  }

  @Override
  public Object apply(Object item) throws Exception {
    return NativePrepare._lambda$handleParams$487(((JSONObject) item));
  }
}
