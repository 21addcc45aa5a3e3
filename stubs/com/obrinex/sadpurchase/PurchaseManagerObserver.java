package com.obrinex.sadpurchase;

import com.obrinex.sadpurchase.structs.PurchaseProduct;
import com.obrinex.sadpurchase.structs.PurchaseStatus;

import java.util.List;

/**
 * Stand-in for the billing SDK's observer.
 */
public interface PurchaseManagerObserver {
    void purchaseDidComplete(PurchaseStatus status);

    void restoreDidComplete(List<PurchaseStatus> statuses);

    void updatePurchaseProduct(List<PurchaseProduct> products);

    void updateStatusDidComplete(List<PurchaseStatus> statuses);
}
