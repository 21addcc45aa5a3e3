package com.obrinex.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Stand-in for the SDK's preference storage: one SharedPreferences file per environment, whose
 * listeners hear of each changed key.
 */
public final class PreferenceStorage {
    public static final String CROSSPROMO_FS_ENVIRONMENT = "crosspromo_fs";

    private PreferenceStorage() {
    }

    private static SharedPreferences preferences(Context context, String environment) {
        return context.getSharedPreferences("eco_preferences_" + environment, Context.MODE_PRIVATE);
    }

    public static void addListener(Context context, String environment, PreferenceStorageListener listener) {
        SharedPreferences.OnSharedPreferenceChangeListener change = (p, key) -> listener.onPreferenceChange(key);
        // SharedPreferences keeps its listeners weakly; the listener object holds the strong reference.
        ListenerHolder.keep(change);
        preferences(context, environment).registerOnSharedPreferenceChangeListener(change);
    }

    public static Map<String, ?> getAllMap(Context context, String environment) {
        return preferences(context, environment).getAll();
    }

    public static void putMap(Context context, String environment, Map<String, Object> values) {
        SharedPreferences.Editor editor = preferences(context, environment).edit();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        editor.commit();
    }

    private static final class ListenerHolder {
        private static final java.util.List<Object> kept = new java.util.ArrayList<>();

        static synchronized void keep(Object listener) {
            kept.add(listener);
        }
    }
}
