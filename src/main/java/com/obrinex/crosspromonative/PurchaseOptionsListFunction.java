package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

import java.util.List;

import org.json.JSONObject;

/**
 * Maps each List through NativePrepare with the prepare instance and JSON object captured at
 * creation.
 */
final class PurchaseOptionsListFunction implements Function {
    private final JSONObject val$object;
    private final NativePrepare val$prepare;

    private PurchaseOptionsListFunction(NativePrepare nativePrepare, JSONObject jsonObject) {
        this.val$prepare = nativePrepare;
        // The object is kept by reference, so later changes to it are seen here.
        this.val$object = jsonObject;
    }

    public static Function lambdaFactory$(NativePrepare nativePrepare, JSONObject jsonObject) {
        return new PurchaseOptionsListFunction(nativePrepare, jsonObject);
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return NativePrepare._lambda$null$409(this.val$prepare, this.val$object, (List) obj);
    }
}
