/*
 * Maps each Map item through NativePrepare.productPrices together with the JSONObject captured at
 * create; unlike the stateless mappers, create builds a new instance for each JSONObject.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

import java.util.Map;

import org.json.JSONObject;

final class ProductPricesFunction implements Function {

  private final JSONObject json;

  private ProductPricesFunction(JSONObject json) {
    this.json = json;
  }

  public static Function create(JSONObject json) {
    return new ProductPricesFunction(json);
  }

  @Override
  public Object apply(Object item) throws Exception {
    return NativePrepare.productPrices(json, ((Map) item));
  }
}
