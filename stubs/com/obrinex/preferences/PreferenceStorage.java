package com.obrinex.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the SDK's preference storage: one SharedPreferences file per environment, whose
 * listeners hear of each changed key.
 */
public final class PreferenceStorage {
    public static final String CROSSPROMO_FS_ENVIRONMENT = "crosspromo_fs";
    private static final List<Object> kept = new ArrayList<>();

    private PreferenceStorage() {
    }

    private static SharedPreferences preferences(Context context, String environment) {
        return context.getSharedPreferences("eco_preferences_" + environment, Context.MODE_PRIVATE);
    }

    public static void addListener(Context context, String environment, PreferenceStorageListener listener) {
        SharedPreferences.OnSharedPreferenceChangeListener change = (p, key) -> listener.onPreferenceChange(key);
        // SharedPreferences keeps its listeners weakly, so they are held here.
        kept.add(change);
        preferences(context, environment).registerOnSharedPreferenceChangeListener(change);
    }

    public static Map<String, ?> getAllMap(Context context, String environment) {
        return preferences(context, environment).getAll();
    }

    public static void putMap(Context context, String environment, Map<String, Object> values) {
        SharedPreferences.Editor editor = preferences(context, environment).edit();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            // Nested objects and lists are kept as JSON text.
            if (value instanceof Map) value = new JSONObject((Map<?, ?>) value);
            if (value instanceof List) value = new JSONArray((List<?>) value);
            editor.putString(entry.getKey(), String.valueOf(value));
        }
        editor.commit();
    }
}
