package com.obrinex.preferences;

/**
 * Stand-in for the SDK's preference listener.
 */
public interface PreferenceStorageListener {
    void onPreferenceChange(String name);
}
