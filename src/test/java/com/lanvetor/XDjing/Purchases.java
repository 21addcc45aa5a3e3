package com.lanvetor.XDjing;

import com.lanvetor.XDjing.Ecosystems.PurchaseHelper;
import com.obrinex.sadpurchase.structs.PurchaseStatus;

import java.util.Collections;

/**
 * Test-only: tells the app's purchase observer that the store reports a bought subscription, as
 * the billing service would after a purchase.
 */
final class Purchases {
    private Purchases() {
    }

    static void buy() {
        PurchaseHelper.INSTANCE.restoreDidComplete(
                Collections.singletonList(new PurchaseStatus("1weeksub", PurchaseStatus.State.PURCHASED)));
    }
}
