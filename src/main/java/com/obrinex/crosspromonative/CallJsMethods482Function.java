package com.obrinex.crosspromonative;

import io.reactivex.functions.BiFunction;

/**
 * Holds no state, so one shared instance serves every caller; arguments must be a String and an
 * Integer.
 */
final class CallJsMethods482Function implements BiFunction {

  private static final CallJsMethods482Function instance =
          new CallJsMethods482Function();

  private CallJsMethods482Function() {
  }

  public static BiFunction create() {
    return instance;
  }

  @Override
  public Object apply(Object first, Object second) throws Exception {
    return NativePrepare._lambda$callJsMethods$482(((String) first),
            ((Integer) second));
  }
}
