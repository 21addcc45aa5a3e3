package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

import java.util.List;

import org.json.JSONObject;

/**
 * Maps each List through NativePrepare using the prepare instance and JSON object captured at
 * creation.
 */
final class PurchaseOptionsFunction implements Function {
    private final JSONObject val$object;
    private final NativePrepare val$prepare;

    private PurchaseOptionsFunction(NativePrepare nativePrepare, JSONObject jsonObject) {
        this.val$prepare = nativePrepare;
        // The object is kept by reference, not copied.
        this.val$object = jsonObject;
    }

    public static Function lambdaFactory$(NativePrepare nativePrepare, JSONObject jsonObject) {
        return new PurchaseOptionsFunction(nativePrepare, jsonObject);
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return NativePrepare._lambda$null$406(this.val$prepare, this.val$object, (List) obj);
    }
}
