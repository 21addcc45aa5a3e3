/*
 * Passes each JSONObject item, with the Map captured at create, to NativePrepare.putPriceWithSale;
 * all items handled by one instance share that map, so create builds a new instance per map.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Consumer;

import java.util.Map;

import org.json.JSONObject;

final class PriceWithSaleConsumer implements Consumer {

  private final Map params;

  private PriceWithSaleConsumer(Map params) {
    this.params = params;
  }

  public static Consumer create(Map params) {
    return new PriceWithSaleConsumer(params);
  }

  @Override
  public void accept(Object item) throws Exception {
    NativePrepare.putPriceWithSale(params, ((JSONObject) item));
  }
}
