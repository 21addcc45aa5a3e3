/*
 * Maps each String item to NativePrepare.pageCall for the page function currentPreferences; with
 * no fields, create always returns the same shared instance.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

final class CurrentPreferencesCallFunction implements Function {

  private static final CurrentPreferencesCallFunction instance =
          new CurrentPreferencesCallFunction();

  private CurrentPreferencesCallFunction() {
  }

  public static Function create() {
    return instance;
  }

  @Override
  public Object apply(Object item) throws Exception {
    return NativePrepare.pageCall("currentPreferences", ((String) item));
  }
}
