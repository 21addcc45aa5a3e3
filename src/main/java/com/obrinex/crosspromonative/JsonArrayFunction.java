/*
 * Maps each String item through NativePrepare.toJsonArray; stateless, so one shared instance
 * serves all callers, and a non-String item fails the cast.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

final class JsonArrayFunction implements Function {

  private static final JsonArrayFunction instance =
          new JsonArrayFunction();

  private JsonArrayFunction() {
  }

  public static Function create() {
    return instance;
  }

  @Override
  public Object apply(Object item) throws Exception {
    return NativePrepare.toJsonArray(((String) item));
  }
}
