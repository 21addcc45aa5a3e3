/*
 * Combines a String and an Integer through NativePrepare.valueOnLoad; argument order matters,
 * since swapping them makes the casts throw ClassCastException.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.BiFunction;

final class CurrentPreferencesOnLoadBiFunction implements BiFunction {

  private static final CurrentPreferencesOnLoadBiFunction instance =
          new CurrentPreferencesOnLoadBiFunction();

  private CurrentPreferencesOnLoadBiFunction() {
  }

  public static BiFunction create() {
    return instance;
  }

  @Override
  public Object apply(Object first, Object second) throws Exception {
    return NativePrepare.valueOnLoad(((String) first),
            ((Integer) second));
  }
}
