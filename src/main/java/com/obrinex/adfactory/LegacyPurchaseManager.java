/*
 * Bridges purchase events arriving on named Rx channels into typed streams and cached product
 * lists for the rest of the app. A single lazily created instance subscribes to eight channel
 * names in its constructor. Each handler takes the "value" entry from the incoming map and
 * re-emits it on a matching PublishSubject. The two list channels also replace the stored in-app
 * and subscription lists before emitting, so callers who missed an event can still read the latest
 * lists through the getters.
 */
package com.obrinex.adfactory;

import com.obrinex.rxbase.Rx;
import com.obrinex.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LegacyPurchaseManager {
    private final static String TAG = "eco-fs-purchase";

    /**
     * Set once by getInstance; building it is what wires up every channel subscription.
     */
    private static LegacyPurchaseManager instance;

    /**
     * Starts empty and is swapped for the whole received list on each didUpdateInApps event; it is
     * never changed in place.
     */
    private List<Map<String, Object>> inapps = new ArrayList<>();

    private List<Map<String, Object>> subscriptions = new ArrayList<>();

    /**
     * PublishSubjects deliver only to observers already subscribed, so an observer that subscribes
     * late sees no earlier event and should read the cached lists instead.
     */
    private PublishSubject<List<Map<String, Object>>> didUpdateSubscriptions = PublishSubject.create();
    private PublishSubject<List<Map<String, Object>>> didUpdateInApps = PublishSubject.create();
    private PublishSubject<Map<String, Object>> inAppPurchaseDidComplete = PublishSubject.create();
    private PublishSubject<Map<String, Object>> inAppRestoreDidComplete = PublishSubject.create();
    private PublishSubject<Map<String, Object>> subscriptionPurchaseDidComplete = PublishSubject.create();
    private PublishSubject<Map<String, Object>> subscriptionRestoreDidComplete = PublishSubject.create();
    private PublishSubject<Map<String, Object>> restoreDidFailWithError = PublishSubject.create();
    private PublishSubject<Map<String, Object>> didFailToUpdateInAppsAndSubscriptionsWithError = PublishSubject.create();


    private LegacyPurchaseManager() {
        // The chain errors if a payload is not a Map or its "value" is missing or not a List. The
        // error is logged, then onErrorResumeNext completes the chain, so this channel stops
        // updating after its first bad event. The field is set before the subject emits, so
        // observers calling getSubscriptions from onNext see the new list.
        Rx.subscribe("didUpdateSubscriptions")
                .map(o -> ((Map)o).get("value"))
                .cast(List.class)
                .doOnError(e -> Logger.e(TAG, e.getMessage()))
                .doOnNext(subscriptions -> this.subscriptions = subscriptions)
                .doOnNext(list -> didUpdateSubscriptions.onNext(list))
                .onErrorResumeNext((Throwable o) -> Observable.empty())
                .subscribe(o -> Logger.d(TAG, "set subscriptions: " + o.toString()));

        // Same steps as the subscriptions chain, applied to the in-app list and its subject.
        Rx.subscribe("didUpdateInApps")
                .map(o -> ((Map)o).get("value"))
                .cast(List.class)
                .doOnError(e -> Logger.e(TAG, e.getMessage()))
                .doOnNext(inapps -> this.inapps = inapps)
                .doOnNext(list -> didUpdateInApps.onNext(list))
                .onErrorResumeNext((Throwable o) -> Observable.empty())
                .subscribe(o -> Logger.d(TAG, "set inapps: " + o.toString()));

        // Unlike the list chains, errors here are not logged: a bad payload silently completes the
        // chain, and later events on this channel are ignored.
        Rx.subscribe("inAppPurchaseDidComplete")
                .map(o -> ((Map)o).get("value"))
                .cast(Map.class)
                .onErrorResumeNext((Throwable e) -> Observable.empty())
                .subscribe(map -> {
                    Logger.d(TAG, "in-app purchase did complete ");
                    inAppPurchaseDidComplete.onNext(map);
                });

        Rx.subscribe("inAppRestoreDidComplete")
                .map(o -> ((Map)o).get("value"))
                .cast(Map.class)
                .onErrorResumeNext((Throwable e) -> Observable.empty())
                .subscribe(map -> {
                    Logger.d(TAG, "in-app purchase did restore ");
                    inAppRestoreDidComplete.onNext(map);
                });

        Rx.subscribe("subscriptionPurchaseDidComplete")
                .map(o -> ((Map)o).get("value"))
                .cast(Map.class)
                .onErrorResumeNext((Throwable e) -> Observable.empty())
                .subscribe(map -> {
                    Logger.d(TAG, "sub purchase did complete ");
                    subscriptionPurchaseDidComplete.onNext(map);
                });

        Rx.subscribe("subscriptionRestoreDidComplete")
                .map(o -> ((Map)o).get("value"))
                .cast(Map.class)
                .onErrorResumeNext((Throwable e) -> Observable.empty())
                .subscribe(map -> {
                    Logger.d(TAG, "sub purchase did restore ");
                    subscriptionRestoreDidComplete.onNext(map);
                });

        Rx.subscribe("restoreDidFailWithError")
                .map(o -> ((Map)o).get("value"))
                .cast(Map.class)
                .onErrorResumeNext((Throwable e) -> Observable.empty())
                .subscribe(map -> {
                    Logger.d(TAG, "restore failed with error ");
                    restoreDidFailWithError.onNext(map);
                });

        Rx.subscribe("didFailToUpdateInAppsAndSubscriptionsWithError")
                .map(o -> ((Map)o).get("value"))
                .cast(Map.class)
                .onErrorResumeNext((Throwable e) -> Observable.empty())
                .subscribe(map -> {
                    Logger.d(TAG, "did fail to update inapps and subs with error ");
                    didFailToUpdateInAppsAndSubscriptionsWithError.onNext(map);
                });
    }

    /**
     * Returns the subject itself, so holders can also emit on it; the completion streams below are
     * exposed only as Observable.
     */
    public PublishSubject<List<Map<String, Object>>> getDidUpdateSubscriptions() {
        return didUpdateSubscriptions;
    }

    public PublishSubject<List<Map<String, Object>>> getDidUpdateInApps() {
        return didUpdateInApps;
    }

    public Observable<Map<String, Object>> getInAppPurchaseDidComplete() {
        return inAppPurchaseDidComplete;
    }

    public Observable<Map<String, Object>> getInAppRestoreDidComplete() {
        return inAppRestoreDidComplete;
    }

    public Observable<Map<String, Object>> getSubscriptionPurchaseDidComplete() {
        return subscriptionPurchaseDidComplete;
    }

    public Observable<Map<String, Object>> getSubscriptionRestoreDidComplete() {
        return subscriptionRestoreDidComplete;
    }

    public Observable<Map<String, Object>> getRestoreDidFailWithError() {
        return restoreDidFailWithError;
    }

    public PublishSubject<Map<String, Object>> getDidFailToUpdateInAppsAndSubscriptionsWithError() {
        return didFailToUpdateInAppsAndSubscriptionsWithError;
    }

    /**
     * Returns the stored reference, not a copy; a reference a caller keeps goes stale once the
     * next update replaces the field.
     */
    public List<Map<String, Object>> getInapps() {
        return inapps;
    }

    public List<Map<String, Object>> getSubscriptions() {
        return subscriptions;
    }

    /**
     * Synchronized so that concurrent first calls build only one instance and subscribe to the
     * channels only once.
     */
    public static synchronized LegacyPurchaseManager getInstance() {
        if (instance == null)
            instance = new LegacyPurchaseManager();

        return instance;
    }
}
