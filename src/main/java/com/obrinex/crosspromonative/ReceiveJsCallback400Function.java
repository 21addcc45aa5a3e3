package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

import org.json.JSONArray;

/**
 * Holds no state, so create always returns the same shared instance; each item must be a
 * JSONArray.
 */
final class ReceiveJsCallback400Function implements Function {

  private static final ReceiveJsCallback400Function instance =
          new ReceiveJsCallback400Function();

  private ReceiveJsCallback400Function() {
  }

  public static Function create() {
    return instance;
  }

  @Override
  public Object apply(Object item) throws Exception {
    return NativePrepare._lambda$receiveJsCallback$400(((JSONArray) item));
  }
}
