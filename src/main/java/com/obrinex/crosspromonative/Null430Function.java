package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

import org.json.JSONArray;

/**
 * Binds one JSONArray per instance; each item must be an Integer, or the cast throws.
 */
final class Null430Function implements Function {

  private final JSONArray array;

  private Null430Function(JSONArray array) {
    this.array = array;
  }

  public static Function create(JSONArray array) {
    return new Null430Function(array);
  }

  @Override
  public Object apply(Object item) throws Exception {
    return NativePrepare._lambda$null$430(array, ((Integer) item));
  }
}
