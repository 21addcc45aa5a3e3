/*
 * Maps each String item to NativePrepare.pageCall for the page function preferencesDidChange;
 * create always returns the same instance because the class keeps no state.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

final class PreferencesDidChangeCallFunction implements Function {

  private static final PreferencesDidChangeCallFunction instance =
          new PreferencesDidChangeCallFunction();

  private PreferencesDidChangeCallFunction() {
  }

  public static Function create() {
    return instance;
  }

  @Override
  public Object apply(Object item) throws Exception {
    return NativePrepare.pageCall("preferencesDidChange", ((String) item));
  }
}
