/*
 * Tests each emitted Map with NativePrepare.isNamed against the key fixed at creation, returning
 * that boolean unchanged.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Predicate;

import java.util.Map;

final class MapKeyPredicate implements Predicate {
    private final String key;

    private MapKeyPredicate(String key) {
        this.key = key;
    }

    public static Predicate create(String key) {
        return new MapKeyPredicate(key);
    }

    @Override
    public boolean test(Object obj) throws Exception {
        // The key is passed first and the map second; a non-Map item throws ClassCastException.
        return NativePrepare.isNamed(this.key, (Map) obj);
    }
}
