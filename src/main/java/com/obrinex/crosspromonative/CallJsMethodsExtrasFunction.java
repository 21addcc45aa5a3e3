package com.obrinex.crosspromonative;

import com.obrinex.crosspromonative.options.NativePurchaseExtras;
import com.obrinex.crosspromonative.options.NativePurchaseOptions;

import io.reactivex.functions.Function;

import org.json.JSONObject;

/**
 * Maps a JSONObject through _lambda$callJsMethods$410 with the prepare instance, options and
 * extras fixed at creation. Every factory call returns a fresh instance carrying its own values.
 */
final class CallJsMethodsExtrasFunction implements Function {
    private final NativePurchaseExtras val$extras;
    private final NativePurchaseOptions val$options;
    private final NativePrepare val$prepare;

    private CallJsMethodsExtrasFunction(NativePrepare nativePrepare, NativePurchaseOptions nativePurchaseOptions, NativePurchaseExtras nativePurchaseExtras) {
        this.val$prepare = nativePrepare;
        this.val$options = nativePurchaseOptions;
        this.val$extras = nativePurchaseExtras;
    }

    public static Function lambdaFactory$(NativePrepare nativePrepare, NativePurchaseOptions nativePurchaseOptions, NativePurchaseExtras nativePurchaseExtras) {
        return new CallJsMethodsExtrasFunction(nativePrepare, nativePurchaseOptions, nativePurchaseExtras);
    }

    @Override
    public Object apply(Object obj) throws Exception {
        // Arguments keep the constructor's order: prepare, options, extras, then the item.
        return NativePrepare._lambda$callJsMethods$410(this.val$prepare, this.val$options, this.val$extras, (JSONObject) obj);
    }
}
