/*
 * Maps each emitted List to NativePrepare.putSubscriptions, passing the NativePrepare and the
 * JSONObject captured at creation. The same JSONObject is reused for every item an instance
 * handles.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

import java.util.List;

import org.json.JSONObject;

final class PurchaseOptionsListFunction implements Function {
    private final JSONObject object;
    private final NativePrepare prepare;

    private PurchaseOptionsListFunction(NativePrepare nativePrepare, JSONObject jsonObject) {
        this.prepare = nativePrepare;
        this.object = jsonObject;
    }

    public static Function create(NativePrepare nativePrepare, JSONObject jsonObject) {
        return new PurchaseOptionsListFunction(nativePrepare, jsonObject);
    }

    @Override
    public Object apply(Object obj) throws Exception {
        // Argument order is prepare, object, then the list; a non-List input throws
        // ClassCastException before the call.
        return NativePrepare.putSubscriptions(this.prepare, this.object, (List) obj);
    }
}
