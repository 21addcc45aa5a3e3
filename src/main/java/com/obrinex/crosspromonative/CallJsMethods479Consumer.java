package com.obrinex.crosspromonative;

import io.reactivex.functions.Consumer;

/**
 * Holds no state, so create always returns the same shared instance; items must be Strings.
 */
final class CallJsMethods479Consumer implements Consumer {

  private static final CallJsMethods479Consumer instance =
          new CallJsMethods479Consumer();

  private CallJsMethods479Consumer() {
  }

  public static Consumer create() {
    return instance;
  }

  @Override
  public void accept(Object item) throws Exception {
    NativePrepare._lambda$callJsMethods$479(((String) item));
  }
}
