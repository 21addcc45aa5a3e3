/*
 * Maps each JSONObject through NativePrepare.inappsInformation, together with the NativePrepare,
 * options and extras captured when create ran. The three fields are final and set once, so every
 * apply on one instance uses the same values. Different options or extras need a new create call.
 */
package com.obrinex.crosspromonative;

import com.obrinex.crosspromonative.options.NativePurchaseExtras;
import com.obrinex.crosspromonative.options.NativePurchaseOptions;

import io.reactivex.functions.Function;

import org.json.JSONObject;

final class CallJsMethodsPurchaseFunction implements Function {
    private final NativePurchaseExtras extras;
    private final NativePurchaseOptions options;
    private final NativePrepare prepare;

    /**
     * Stores the arguments as given, with no null checks; a null reaches inappsInformation as is.
     */
    private CallJsMethodsPurchaseFunction(NativePrepare nativePrepare, NativePurchaseOptions nativePurchaseOptions, NativePurchaseExtras nativePurchaseExtras) {
        this.prepare = nativePrepare;
        this.options = nativePurchaseOptions;
        this.extras = nativePurchaseExtras;
    }

    public static Function create(NativePrepare nativePrepare, NativePurchaseOptions nativePurchaseOptions, NativePurchaseExtras nativePurchaseExtras) {
        return new CallJsMethodsPurchaseFunction(nativePrepare, nativePurchaseOptions, nativePurchaseExtras);
    }

    @Override
    public Object apply(Object obj) throws Exception {
        // Arguments go in the order prepare, options, extras, then the cast JSONObject; a
        // non-JSONObject input throws ClassCastException.
        return NativePrepare.inappsInformation(this.prepare, this.options, this.extras, (JSONObject) obj);
    }
}
