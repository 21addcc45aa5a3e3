package com.obrinex.crosspromonative;

import io.reactivex.functions.Predicate;

import java.util.Map;

/**
 * Holds no state, so one shared instance serves every test; each item must be a Map.
 */
final class SetJson488Predicate implements Predicate {

  private static final SetJson488Predicate instance = new SetJson488Predicate();

  private SetJson488Predicate() {
  }

  public static Predicate create() {
    return instance;
  }

  @Override
  public boolean test(Object item) throws Exception {
    return NativePrepare._lambda$setJson$488(((Map) item));
  }
}
