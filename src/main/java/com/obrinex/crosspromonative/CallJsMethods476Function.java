package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

/**
 * Holds no state, so create always returns the same shared instance; items must be Strings.
 */
final class CallJsMethods476Function implements Function {

  private static final CallJsMethods476Function instance =
          new CallJsMethods476Function();

  private CallJsMethods476Function() {
  }

  public static Function create() {
    return instance;
  }

  @Override
  public Object apply(Object item) throws Exception {
    return NativePrepare._lambda$callJsMethods$476(((String) item));
  }
}
