package com.obrinex.crosspromonative;

import io.reactivex.functions.Consumer;

/**
 * Holds no state, so create always returns the same shared instance; items must be Strings.
 */
final class CallJsMethods474Consumer implements Consumer {

  private static final CallJsMethods474Consumer instance =
          new CallJsMethods474Consumer();

  private CallJsMethods474Consumer() {
  }

  public static Consumer create() {
    return instance;
  }

  @Override
  public void accept(Object item) throws Exception {
    NativePrepare._lambda$callJsMethods$474(((String) item));
  }
}
