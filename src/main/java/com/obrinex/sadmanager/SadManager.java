/*
 * Static hub of the smart ads manager. A class initializer feeds resumed activities into the
 * activity subject and maps each app config JSON into a new ConfigManager. State lives in static
 * BehaviorSubjects, so late subscribers get the latest activity, config and manager.
 * getSmartAdsBehavior follows only the newest manager and emits the behaviour of each of its
 * successful updates.
 */
package com.obrinex.sadmanager;

import android.app.Activity;

import com.obrinex.rxbase.ActivityCallback;
import com.obrinex.sadmanager.config.ConfigManager;
import com.obrinex.sadmanager.config.IUpdateConfig;
import com.obrinex.sadmanager.smartadsbehavior.SmartAdsBehavior;
import com.obrinex.sadmanager.support.SAdManagerStatus;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry point of the smart ads manager: holds the current activity and app config, builds the
 * ConfigManager from each app config and passes on the behaviours it applies.
 */
public class SadManager {
    /**
     * Also read by AdStatusHandler's internet check, which counts a missing activity as offline.
     */
    public static final BehaviorSubject<Activity> activity = BehaviorSubject.create();
    public static final BehaviorSubject<JSONObject> appConfigJson = BehaviorSubject.create();

    private static final BehaviorSubject<ConfigManager> configManager = BehaviorSubject.create();
    private static final List<SAdManagerListener> listeners = new CopyOnWriteArrayList<>();

    static {
        ActivityCallback.onResumed.subscribe(activity::onNext);
        // Each new app config builds a new ConfigManager, and the behaviour stream below switches
        // to it.
        appConfigJson.map(ConfigManager::new).subscribe(configManager::onNext);
    }

    public static Observable<ConfigManager> getConfigManager() {
        return configManager;
    }

    public static Observable<SmartAdsBehavior> getSmartAdsBehavior() {
        // switchMap drops the earlier manager's updates once a new manager arrives, so only
        // behaviours from the newest config come through.
        return configManager.switchMap(ConfigManager::successUpdateConfig).map(IUpdateConfig::getSmartAdsBehavior);
    }

    public static void addSAdManagerListener(SAdManagerListener listener) {
        // Null is ignored; adding the same listener twice keeps it twice, because the list allows
        // duplicates.
        if (listener != null) listeners.add(listener);
    }

    public static void setAdStatus(SAdManagerStatus status) {
        AdStatusHandler.getAdStatus().onNext(status);
    }
}
