/*
 * Filter predicate that lets a Map item through only when NativePrepare.isNotEmpty returns true
 * for it; stateless, so create always returns one shared instance.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Predicate;

import java.util.Map;

final class NonEmptyProductPredicate implements Predicate {

  private static final NonEmptyProductPredicate instance = new NonEmptyProductPredicate();

  private NonEmptyProductPredicate() {
  }

  public static Predicate create() {
    return instance;
  }

  @Override
  public boolean test(Object item) throws Exception {
    return NativePrepare.isNotEmpty(((Map) item));
  }
}
