/*
 * Passes each String item to NativePrepare.ignoreResult; with no state, create returns one shared
 * instance.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Consumer;

final class DidRestoreResultConsumer implements Consumer {

  private static final DidRestoreResultConsumer instance =
          new DidRestoreResultConsumer();

  private DidRestoreResultConsumer() {
  }

  public static Consumer create() {
    return instance;
  }

  @Override
  public void accept(Object item) throws Exception {
    NativePrepare.ignoreResult(((String) item));
  }
}
