/*
 * Maps each String item to NativePrepare.pageCall for the page function purchaseDidRestore; the
 * one stateless instance is reused by every caller.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

final class DidRestoreCallFunction implements Function {

  private static final DidRestoreCallFunction instance =
          new DidRestoreCallFunction();

  private DidRestoreCallFunction() {
  }

  public static Function create() {
    return instance;
  }

  @Override
  public Object apply(Object item) throws Exception {
    return NativePrepare.pageCall("purchaseDidRestore", ((String) item));
  }
}
