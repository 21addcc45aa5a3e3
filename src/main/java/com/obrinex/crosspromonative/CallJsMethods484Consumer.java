package com.obrinex.crosspromonative;

import io.reactivex.functions.Consumer;

/**
 * Holds no state, so create always returns the same shared instance; items must be Strings.
 */
final class CallJsMethods484Consumer implements Consumer {

  private static final CallJsMethods484Consumer instance =
          new CallJsMethods484Consumer();

  private CallJsMethods484Consumer() {
  }

  public static Consumer create() {
    return instance;
  }

  @Override
  public void accept(Object item) throws Exception {
    NativePrepare._lambda$callJsMethods$484(((String) item));
  }
}
