/*
 * Maps each emitted List to NativePrepare.putInapps, passing the NativePrepare and the JSONObject
 * fixed at creation. Every apply on one instance reuses that same JSONObject, so each list is
 * handed over with that one object.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

import java.util.List;

import org.json.JSONObject;

final class PurchaseOptionsFunction implements Function {
    private final JSONObject object;
    private final NativePrepare prepare;

    private PurchaseOptionsFunction(NativePrepare nativePrepare, JSONObject jsonObject) {
        this.prepare = nativePrepare;
        this.object = jsonObject;
    }

    public static Function create(NativePrepare nativePrepare, JSONObject jsonObject) {
        return new PurchaseOptionsFunction(nativePrepare, jsonObject);
    }

    @Override
    public Object apply(Object obj) throws Exception {
        // Arguments go as prepare, object, then the list; a non-List input throws
        // ClassCastException.
        return NativePrepare.putInapps(this.prepare, this.object, (List) obj);
    }
}
