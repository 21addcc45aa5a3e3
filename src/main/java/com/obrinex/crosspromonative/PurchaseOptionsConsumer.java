/*
 * Passes each emitted List to NativePrepare.storeInapps together with the NativePrepurchaseOptions
 * captured at creation; no NativePrepare instance is involved, only the options.
 */
package com.obrinex.crosspromonative;

import com.obrinex.crosspromonative.options.NativePurchaseOptions;

import io.reactivex.functions.Consumer;

import java.util.List;

final class PurchaseOptionsConsumer implements Consumer {
    private final NativePurchaseOptions options;

    private PurchaseOptionsConsumer(NativePurchaseOptions nativePurchaseOptions) {
        this.options = nativePurchaseOptions;
    }

    public static Consumer create(NativePurchaseOptions nativePurchaseOptions) {
        return new PurchaseOptionsConsumer(nativePurchaseOptions);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // Raw List cast: element types are not checked here, and a non-List item throws
        // ClassCastException.
        NativePrepare.storeInapps(this.options, (List) obj);
    }
}
