/*
 * Passes each emitted List to NativePrepare.storeSubscriptions with the NativePurchaseOptions
 * captured at creation; the consumer keeps no NativePrepare, only the options.
 */
package com.obrinex.crosspromonative;

import com.obrinex.crosspromonative.options.NativePurchaseOptions;

import io.reactivex.functions.Consumer;

import java.util.List;

final class PurchaseOptionsListConsumer implements Consumer {
    private final NativePurchaseOptions options;

    private PurchaseOptionsListConsumer(NativePurchaseOptions nativePurchaseOptions) {
        this.options = nativePurchaseOptions;
    }

    public static Consumer create(NativePurchaseOptions nativePurchaseOptions) {
        return new PurchaseOptionsListConsumer(nativePurchaseOptions);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // Raw List cast: only the outer type is checked, so a non-List item throws
        // ClassCastException.
        NativePrepare.storeSubscriptions(this.options, (List) obj);
    }
}
