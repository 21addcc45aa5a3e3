/*
 * Holds the purchase channels of one native ad show. Five PublishSubjects are created and owned
 * here: two carry purchase and restore requests, and three carry JSON purchase results. The other
 * getters pass on the legacy purchase manager's observables for product updates, completions and
 * failures, asking the manager again on each call.
 */
package com.obrinex.crosspromonative.options;

import android.util.Pair;

import com.obrinex.adfactory.LegacyPurchaseManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * The live purchase streams between the page and the store: requests go out on restoreProduct
 * and purchaseProduct; the store's answers come in from the legacy purchase manager.
 */
public class NativePurchaseExtras {
    private final LegacyPurchaseManager purchases;
    /**
     * A PublishSubject delivers only items emitted after a subscriber joins, so a request sent
     * before anything subscribes is dropped; subscribe before the page can call in.
     */
    private final PublishSubject<String> restoreProduct = PublishSubject.create();
    private final PublishSubject<Pair<String, String>> purchaseProduct = PublishSubject.create();
    private final PublishSubject<JSONObject> updatePurchaseProduct = PublishSubject.create();
    private final PublishSubject<JSONObject> purchaseDidComplete = PublishSubject.create();
    private final PublishSubject<JSONObject> restoreDidComplete = PublishSubject.create();

    public NativePurchaseExtras(LegacyPurchaseManager purchases) {
        this.purchases = purchases;
    }

    /**
     * Returned as a Subject so that callers can both emit into and subscribe to the same instance.
     */
    public Subject<String> getRestoreProduct() {
        return restoreProduct;
    }

    public Subject<Pair<String, String>> getPurchaseProduct() {
        return purchaseProduct;
    }

    /**
     * Nothing from the manager is stored; each call returns whatever the manager's getter gives at
     * that moment.
     */
    public Observable<List<Map<String, Object>>> getInAppsDidUpdate() {
        return purchases.getDidUpdateInApps();
    }

    public Observable<List<Map<String, Object>>> getSubscriptionsDidUpdate() {
        return purchases.getDidUpdateSubscriptions();
    }

    public Subject<JSONObject> getUpdatePurchaseProduct() {
        return updatePurchaseProduct;
    }

    public Observable<Map<String, Object>> getInAppPurchaseDidComplete() {
        return purchases.getInAppPurchaseDidComplete();
    }

    public Observable<Map<String, Object>> getSubscriptionPurchaseDidComplete() {
        return purchases.getSubscriptionPurchaseDidComplete();
    }

    public Subject<JSONObject> getPurchaseDidComplete() {
        return purchaseDidComplete;
    }

    public Observable<Map<String, Object>> getInAppRestoreDidComplete() {
        return purchases.getInAppRestoreDidComplete();
    }

    public Observable<Map<String, Object>> getSubscriptionRestoreDidComplete() {
        return purchases.getSubscriptionRestoreDidComplete();
    }

    public Subject<JSONObject> getRestoreDidCompete() {
        return restoreDidComplete;
    }

    public Observable<Map<String, Object>> getRestoreDidFailWithError() {
        return purchases.getRestoreDidFailWithError();
    }

    public Observable<Map<String, Object>> getDidFailToUpdateInAppsAndSubscriptionsWithError() {
        return purchases.getDidFailToUpdateInAppsAndSubscriptionsWithError();
    }
}
