package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

/**
 * Holds no state, so create always returns the same shared instance; items must be Strings.
 */
final class CallJsMethods481Function implements Function {

  private static final CallJsMethods481Function instance =
          new CallJsMethods481Function();

  private CallJsMethods481Function() {
  }

  public static Function create() {
    return instance;
  }

  @Override
  public Object apply(Object item) throws Exception {
    return NativePrepare._lambda$callJsMethods$481(((String) item));
  }
}
