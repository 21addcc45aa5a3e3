package com.obrinex.crosspromonative;

import com.obrinex.crosspromonative.options.NativePurchaseExtras;
import com.obrinex.crosspromonative.options.NativePurchaseOptions;

import io.reactivex.functions.Function;

import org.json.JSONObject;

/**
 * Maps a JSONObject through NativePrepare with the prepare instance, purchase options and extras
 * captured at creation. Each factory call returns a fresh instance that carries its own three
 * values.
 */
final class CallJsMethodsPurchaseFunction implements Function {
    private final NativePurchaseExtras val$extras;
    private final NativePurchaseOptions val$options;
    private final NativePrepare val$prepare;

    private CallJsMethodsPurchaseFunction(NativePrepare nativePrepare, NativePurchaseOptions nativePurchaseOptions, NativePurchaseExtras nativePurchaseExtras) {
        this.val$prepare = nativePrepare;
        this.val$options = nativePurchaseOptions;
        this.val$extras = nativePurchaseExtras;
    }

    public static Function lambdaFactory$(NativePrepare nativePrepare, NativePurchaseOptions nativePurchaseOptions, NativePurchaseExtras nativePurchaseExtras) {
        return new CallJsMethodsPurchaseFunction(nativePrepare, nativePurchaseOptions, nativePurchaseExtras);
    }

    @Override
    public Object apply(Object obj) throws Exception {
        // An item that is not a JSONObject throws ClassCastException first.
        return NativePrepare._lambda$callJsMethods$407(this.val$prepare, this.val$options, this.val$extras, (JSONObject) obj);
    }
}
