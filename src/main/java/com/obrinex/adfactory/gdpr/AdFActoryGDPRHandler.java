/*
 * Forwards a policy event map to gdprClosed when GDPR handling is judged finished, using three
 * keyed Rx streams, a default_ready flag and activity resumes. The constructor wires two paths: a
 * policy event seen before gdprDefaultReady turns true is forwarded at once; otherwise, once
 * default_ready arrives, the next resumed activity forwards the latest policy event. Each close
 * resets gdprDefaultReady to false.
 */
package com.obrinex.adfactory.gdpr;

import com.obrinex.rxbase.ActivityCallback;
import com.obrinex.rxbase.Rx;
import com.obrinex.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.Map;

public final class AdFActoryGDPRHandler {
    protected static final String TAG = "eco-ad-factory-gdpr";
    private final BehaviorSubject<Map<String, Object>> gdprClosed = BehaviorSubject.create();
    /**
     * Starts false, so the first path keeps forwarding policy events until a true value arrives.
     */
    private final BehaviorSubject<Boolean> gdprDefaultReady = BehaviorSubject.createDefault(false);

    public AdFActoryGDPRHandler() {
        // a policy event arriving before the default is ready closes GDPR right away
        getNon_eu_policy_accepted().takeUntil(gdprDefaultReady.filter(b -> b)).doOnNext(m -> Logger.v(TAG, "gdpr showing no need"))
                .doOnNext(m -> gdprClosed.onNext(m))
                .subscribe(m -> Logger.v(TAG, "gdpr showing no need"));

        // otherwise wait for the next resumed activity once a policy event is known
        Rx.subscribeOnComputation("default_ready", Boolean.class)
                .doOnNext(b -> gdprDefaultReady.onNext(b))
                .doOnNext(b -> Logger.v(TAG, "awaitForPolicy_ready->" + b))
                .flatMap(ok -> ActivityCallback.onResumed.doOnNext(a -> Logger.v(TAG, "acrivity onResumed:" + a.getLocalClassName()))
                        .withLatestFrom(getNon_eu_policy_accepted(), (activity, policy) -> policy))
                .take(1)
                .doOnNext(m -> gdprClosed.onNext(m))
                .subscribe(x -> Logger.v(TAG, "gdpr closed"));


        // Runs on the computation scheduler, so the reset happens asynchronously after each close.
        gdprClosed.observeOn(Schedulers.computation())
                .doOnNext(ready -> gdprDefaultReady.onNext(false))
                .subscribe();

    }

    public BehaviorSubject<Map<String, Object>> getGdprClosed() {
        return gdprClosed;
    }

    public BehaviorSubject<Boolean> getGdprDefaultReady() {
        return gdprDefaultReady;
    }

    /**
     * Each call builds a fresh merged stream; take(1) keeps only the first of the three keyed
     * events.
     */
    private Observable<Map<String, Object>> getNon_eu_policy_accepted() {
        return Observable.merge(
                Rx.subscribeOnComputation("policy_closed"),
                Rx.subscribeOnComputation("policy_accepted"),
                Rx.subscribeOnComputation("non_eu_policy_accepted"))
                .take(1)
                .doOnNext(m -> Logger.v(TAG, "getNon_eu_policy_accepted :" + m.get("id")));
    }

    private static AdFActoryGDPRHandler instance;

    /**
     * Synchronized so concurrent first calls create one instance, since each construction
     * subscribes anew.
     */
    public static synchronized AdFActoryGDPRHandler getInstance() {
        if (instance == null) instance = new AdFActoryGDPRHandler();
        return instance;
    }
}
