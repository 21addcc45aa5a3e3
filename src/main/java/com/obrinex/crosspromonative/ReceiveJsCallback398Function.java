package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

/**
 * Holds no state, so create always returns the same shared instance; each item must be a String.
 */
final class ReceiveJsCallback398Function implements Function {

  private static final ReceiveJsCallback398Function instance =
          new ReceiveJsCallback398Function();

  private ReceiveJsCallback398Function() {
  }

  public static Function create() {
    return instance;
  }

  @Override
  public Object apply(Object item) throws Exception {
    return NativePrepare._lambda$receiveJsCallback$398(((String) item));
  }
}
