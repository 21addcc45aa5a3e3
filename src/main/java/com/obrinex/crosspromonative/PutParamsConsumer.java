/*
 * An RxJava consumer bound to a name and a params map at creation; each JSONObject item goes with
 * both to NativePrepare.putParams.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Consumer;

import java.util.Map;

import org.json.JSONObject;

final class PutParamsConsumer implements Consumer {

  private final String name;

  private final Map params;

  private PutParamsConsumer(String name, Map params) {
    this.name = name;
    this.params = params;
  }

  public static Consumer create(String name, Map params) {
    return new PutParamsConsumer(name, params);
  }

  @Override
  public void accept(Object item) throws Exception {
    // The cast needs a JSONObject item; any other type throws ClassCastException from accept.
    NativePrepare.putParams(name, params,
            ((JSONObject) item));
  }
}
