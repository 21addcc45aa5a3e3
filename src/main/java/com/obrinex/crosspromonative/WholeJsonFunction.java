/*
 * An RxJava function bound to one JSONObject at creation; it maps each JSONObject item to
 * NativePrepare.wholeJson of the stored object and that item.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

import org.json.JSONObject;

final class WholeJsonFunction implements Function {

  private final JSONObject json;

  private WholeJsonFunction(JSONObject json) {
    this.json = json;
  }

  public static Function create(JSONObject json) {
    return new WholeJsonFunction(json);
  }

  @Override
  public Object apply(Object item) throws Exception {
    // A non-JSONObject item throws ClassCastException here.
    return NativePrepare.wholeJson(json, ((JSONObject) item));
  }
}
