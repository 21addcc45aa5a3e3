package com.obrinex.crosspromonative;

import io.reactivex.functions.Predicate;

import java.util.Map;

/**
 * Tests each emitted Map through NativePrepare against the key fixed at creation.
 */
final class MapKeyPredicate implements Predicate {
    private final String val$key;

    private MapKeyPredicate(String key) {
        this.val$key = key;
    }

    public static Predicate lambdaFactory$(String key) {
        return new MapKeyPredicate(key);
    }

    @Override
    public boolean test(Object obj) throws Exception {
        return NativePrepare._lambda$null$392(this.val$key, (Map) obj);
    }
}
