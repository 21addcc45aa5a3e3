/*
 * Maps each JSONObject item to the result of NativePrepare.jsonString; the class holds no state,
 * so the single static instance serves every stream.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

import org.json.JSONObject;

final class ParamsStringFunction implements Function {

  private static final ParamsStringFunction instance =
          new ParamsStringFunction();

  private ParamsStringFunction() {
  }

  public static Function create() {
    return instance;
  }

  @Override
  public Object apply(Object item) throws Exception {
    return NativePrepare.jsonString(((JSONObject) item));
  }
}
