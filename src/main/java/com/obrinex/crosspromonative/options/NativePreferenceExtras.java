/*
 * Hands the preference storage manager's two observables, current preferences and changes, to the
 * page side. Each call asks the manager again; nothing is cached or wrapped here.
 */
package com.obrinex.crosspromonative.options;

import com.obrinex.adfactory.PreferenceStorageManager;

import io.reactivex.Observable;

/**
 * The preference streams of the page, from the preference storage manager.
 */
public class NativePreferenceExtras {
    private final PreferenceStorageManager preferences;

    public NativePreferenceExtras(PreferenceStorageManager preferences) {
        this.preferences = preferences;
    }

    public Observable<String> getOnCurrentPreferences() {
        return preferences.getOnCurrentPreferences();
    }

    public Observable<String> getOnPreferenceChange() {
        return preferences.getOnPreferenceChange();
    }
}
