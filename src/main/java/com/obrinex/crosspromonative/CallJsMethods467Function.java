package com.obrinex.crosspromonative;

import io.reactivex.functions.BiFunction;

/**
 * Holds no state, so one shared instance serves every caller; arguments must be a String and an
 * Integer.
 */
final class CallJsMethods467Function implements BiFunction {

  private static final CallJsMethods467Function instance =
          new CallJsMethods467Function();

  private CallJsMethods467Function() {
  }

  public static BiFunction create() {
    return instance;
  }

  @Override
  public Object apply(Object first, Object second) throws Exception {
    return NativePrepare._lambda$callJsMethods$467(((String) first),
            ((Integer) second));
  }
}
