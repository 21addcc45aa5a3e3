package com.obrinex.crosspromonative;

import com.obrinex.crosspromonative.options.NativePurchaseExtras;
import com.obrinex.crosspromonative.options.NativePurchaseOptions;

import io.reactivex.functions.Function;

import org.json.JSONObject;

/**
 * Maps a JSONObject through NativePrepare.subscriptionsInformation with the prepare instance,
 * options and extras fixed at creation. Every factory call returns a fresh instance carrying its own values.
 */
final class CallJsMethodsExtrasFunction implements Function {
    private final NativePurchaseExtras extras;
    private final NativePurchaseOptions options;
    private final NativePrepare prepare;

    private CallJsMethodsExtrasFunction(NativePrepare nativePrepare, NativePurchaseOptions nativePurchaseOptions, NativePurchaseExtras nativePurchaseExtras) {
        this.prepare = nativePrepare;
        this.options = nativePurchaseOptions;
        this.extras = nativePurchaseExtras;
    }

    public static Function create(NativePrepare nativePrepare, NativePurchaseOptions nativePurchaseOptions, NativePurchaseExtras nativePurchaseExtras) {
        return new CallJsMethodsExtrasFunction(nativePrepare, nativePurchaseOptions, nativePurchaseExtras);
    }

    @Override
    public Object apply(Object obj) throws Exception {
        // Arguments keep the constructor's order: prepare, options, extras, then the item.
        return NativePrepare.subscriptionsInformation(this.prepare, this.options, this.extras, (JSONObject) obj);
    }
}
