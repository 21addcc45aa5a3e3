package com.obrinex.crosspromonative;

import io.reactivex.functions.BiFunction;

/**
 * Holds no state, so one shared instance serves every caller; arguments must be a String and an
 * Integer.
 */
final class CallJsMethods472Function implements BiFunction {

  private static final CallJsMethods472Function instance =
          new CallJsMethods472Function();

  private CallJsMethods472Function() {
  }

  public static BiFunction create() {
    return instance;
  }

  @Override
  public Object apply(Object first, Object second) throws Exception {
    return NativePrepare._lambda$callJsMethods$472(((String) first),
            ((Integer) second));
  }
}
