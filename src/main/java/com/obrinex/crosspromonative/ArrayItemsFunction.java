/*
 * Stateless mapper that turns each JSONArray item into the result of NativePrepare.arrayItems;
 * create always returns the single shared instance, so callers never allocate one.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

import org.json.JSONArray;

final class ArrayItemsFunction implements Function {

  private static final ArrayItemsFunction instance =
          new ArrayItemsFunction();

  private ArrayItemsFunction() {
  }

  public static Function create() {
    return instance;
  }

  @Override
  public Object apply(Object item) throws Exception {
    return NativePrepare.arrayItems(((JSONArray) item));
  }
}
