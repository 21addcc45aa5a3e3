/*
 * Combines a String and an Integer through NativePrepare.valueOnLoad; the String must come first
 * and the Integer second, or a cast throws ClassCastException.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.BiFunction;

final class PreferencesDidChangeOnLoadBiFunction implements BiFunction {

  private static final PreferencesDidChangeOnLoadBiFunction instance =
          new PreferencesDidChangeOnLoadBiFunction();

  private PreferencesDidChangeOnLoadBiFunction() {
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
