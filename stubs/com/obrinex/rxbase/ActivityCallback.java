package com.obrinex.rxbase;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Stand-in for the SDK's lifecycle callbacks: emits each resumed activity on onResumed.
 */
public class ActivityCallback implements Application.ActivityLifecycleCallbacks {
    private static final PublishSubject<Activity> resumed = PublishSubject.create();
    public static final Observable<Activity> onResumed = resumed;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only current subscribers see each activity; PublishSubject replays nothing to later
        // ones.
        resumed.onNext(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
