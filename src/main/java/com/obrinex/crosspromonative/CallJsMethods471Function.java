package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

/**
 * Holds no state, so create always returns the same shared instance; items must be Strings.
 */
final class CallJsMethods471Function implements Function {

  private static final CallJsMethods471Function instance =
          new CallJsMethods471Function();

  private CallJsMethods471Function() {
  }

  public static Function create() {
    return instance;
  }

  @Override
  public Object apply(Object item) throws Exception {
    return NativePrepare._lambda$callJsMethods$471(((String) item));
  }
}
