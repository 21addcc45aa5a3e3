package com.obrinex.utils;

import com.obrinex.adfactory.PreferenceStorageManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the SDK's JSON helpers: JSONObject and JSONArray to Map and List, recursively, by
 * the same conversion that PreferenceStorageManager already has.
 */
public final class DictionaryUtils {
    private DictionaryUtils() {
    }

    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        return PreferenceStorageManager.toMap(object);
    }

    public static List<Object> toList(JSONArray array) throws JSONException {
        return PreferenceStorageManager.toList(array);
    }
}
