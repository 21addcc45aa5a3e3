package com.obrinex.crosspromonative;

import io.reactivex.functions.Consumer;

/**
 * Holds no state, so create always returns the same shared instance; items must be Strings.
 */
final class CallJsMethods469Consumer implements Consumer {

  private static final CallJsMethods469Consumer instance =
          new CallJsMethods469Consumer();

  private CallJsMethods469Consumer() {
  }

  public static Consumer create() {
    return instance;
  }

  @Override
  public void accept(Object item) throws Exception {
    NativePrepare._lambda$callJsMethods$469(((String) item));
  }
}
