/*
 * Connects two message-bus topics to a preference store for one environment, and reports stored
 * changes to observers. The singleton waits for the first activity from the supplied subject and
 * then registers a change listener and both topic subscriptions. A "get_preference" request
 * carries a list of names, and the matching stored entries are returned as one JSON string on
 * onCurrentPreferences. A "set_preference" request carries a JSON object string, which is
 * converted to nested Maps and Lists and stored. Each change notification is sent on
 * onPreferenceChange as an empty string, so subscribers must query again to learn what changed.
 */
package com.obrinex.adfactory;

import android.app.Activity;
import android.content.Context;

import com.obrinex.preferences.PreferenceStorage;
import com.obrinex.preferences.PreferenceStorageListener;
import com.obrinex.rxbase.Rx;
import com.obrinex.rxbase.Wrapper;
import com.obrinex.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceStorageManager {


    private static final String TAG = "eco-fs-preference";

    private static PreferenceStorageManager instance = null;
    private PublishSubject<String> onPreferenceChange = PublishSubject.create();
    /**
     * Emits one JSON string per get_preference request. Because this is a PublishSubject, a
     * subscriber that joins after an emission does not receive it.
     */
    private PublishSubject<String> onCurrentPreferences = PublishSubject.create();


    private PreferenceStorageManager(BehaviorSubject<Activity> onCurrentActivity) {
        PreferenceStorageListener listener = new PreferenceStorageListener() {
            @Override
            public void onPreferenceChange(String name) {
                onPreferenceChange.onNext("");
            }
        };
        // take(1) makes init run once, with the first activity only. A BehaviorSubject that
        // already holds an activity delivers it at once, so init can run inside the constructor.
        onCurrentActivity.take(1)
                        .doOnNext(context -> init(context, listener))
                        .subscribe();
    }

    /**
     * The argument is used only by the first call; later calls return the existing instance and
     * ignore it.
     */
    public static synchronized PreferenceStorageManager getInstance(BehaviorSubject<Activity> onCurrentActivity) {
        if (instance == null) {
            instance = new PreferenceStorageManager(onCurrentActivity);
        }
        return instance;
    }


    public PublishSubject<String> getOnPreferenceChange() {
        return onPreferenceChange;
    }

    public PublishSubject<String> getOnCurrentPreferences() {
        return onCurrentPreferences;
    }


    private void init(Context context, PreferenceStorageListener listener) {

        PreferenceStorage.addListener(context, PreferenceStorage.CROSSPROMO_FS_ENVIRONMENT, listener);


        // The request value must be a List of names, or the cast fails. Stored entries are
        // filtered by membership in that list, so unknown names are skipped. For example, names
        // ["a","b"] with stored a="{\"x\":1}" and c="1" produce {"a":{"x":1}}. Each request fills
        // a fresh JSONObject.
        Rx.subscribe("get_preference")

                .map(m -> ((Map<?, ?>) m).get("value"))

                .cast(List.class)

                .doOnError(e -> Logger.e(TAG, e.getMessage()))

                .flatMap(names ->

                        Observable.fromIterable(PreferenceStorage.getAllMap(context, PreferenceStorage.CROSSPROMO_FS_ENVIRONMENT).entrySet()) // emit map entries one by one

                                .filter(entry -> names.contains(entry.getKey())) // keep only entries that we need

                                .toList().toObservable()

                )

                .flatMap(entries ->

                        Observable.just(new JSONObject())

                                .flatMap(json ->

                                        Observable.fromIterable(entries)

                                                .map(entry -> convertEntryToJsonIfPossible(entry)) // replace JSON single value strings with real JSONObject and JSONArrays

                                                .doOnNext(entry -> json.put(entry.getKey(), entry.getValue())) // populate a json with selected entries

                                                .takeLast(1) // keep the last state of json

                                                .map(entry -> json.toString())

                                                .defaultIfEmpty(json.toString())) // none of the names stored: an empty json

                )

                .doOnNext(json -> onCurrentPreferences.onNext(json))

                .doOnError(err -> Wrapper.ecoErrorSend(TAG, err))

                .retry() // a bad request is reported and dropped; later ones are still answered

                .subscribe(

                        json -> Logger.d(TAG, "getpreference: " + json),

                        err -> Wrapper.ecoErrorSend(TAG, err)

                );



        // The request value must be a String holding a JSON object; a JSON array or malformed text
        // throws in the JSONObject constructor. Nested objects and arrays reach putMap as Maps and
        // Lists.
        Rx.subscribe("set_preference")

                .map(m -> ((Map<?, ?>) m).get("value"))

                .cast(String.class)

                .doOnError(e -> Logger.e(TAG, e.getMessage()))

                .map(json -> new JSONObject(json)) // parse incoming json

                .map(json -> toMap(json)) // convert to Map

                .doOnNext(

                        map -> PreferenceStorage.putMap(context, PreferenceStorage.CROSSPROMO_FS_ENVIRONMENT, map)

                )

                .doOnError(err -> Wrapper.ecoErrorSend(TAG, err))

                .retry() // a bad request is reported and dropped; later ones are still stored

                .subscribe(

                        map -> Logger.d(TAG, "setpreference: "  + map.toString()),

                        err -> Wrapper.ecoErrorSend(TAG, err)

                );

    }

    /**
     * Tries a JSON object first, then an array, ignoring leading whitespace. The entry's value is
     * replaced in place, and the same entry is returned. For example, " [1,2]" becomes a
     * JSONArray, while "{bad" fails to parse and stays a plain string.
     */
    private Map.Entry<String, ?> convertEntryToJsonIfPossible(Map.Entry<String, ?> entry) {

        String value = entry.getValue().toString();

        if (value.trim().startsWith("{")) {

            try {

                ((Map.Entry) entry).setValue(new JSONObject(value));

                return entry;

            } catch (JSONException ignored) {

            }

        }

        // A string that failed as an object starts with "{", not "[", so it falls through
        // unchanged.
        if (value.trim().startsWith("[")) {

            try {

                ((Map.Entry) entry).setValue(new JSONArray(value));

                return entry;

            } catch (JSONException ignored) {

            }

        }

        return entry;

    }

    /**
     * Recurses through toMap and toList so every nested level becomes plain Java collections. A
     * HashMap keeps no key order, and JSON null values stay as the JSONObject.NULL sentinel.
     */
    public static Map<String, Object> toMap(JSONObject json) throws JSONException {

        Map<String, Object> retMap = new HashMap<String, Object>();



        Iterator<String> iterator = json.keys();

        while (iterator.hasNext()) {

            String key = iterator.next();

            Object value = json.get(key);



            if (value instanceof JSONArray) {

                value = toList((JSONArray) value);

            } else if (value instanceof JSONObject) {

                value = toMap((JSONObject) value);

            }



            retMap.put(key, value);

        }

        return retMap;

    }

    /**
     * Keeps element order, and converts nested arrays and objects in the same way as toMap.
     */
    public static List<Object> toList(JSONArray array) throws JSONException {

        List<Object> list = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {

            Object value = array.get(i);



            if (value instanceof JSONArray) {

                value = toList((JSONArray) value);

            } else if (value instanceof JSONObject) {

                value = toMap((JSONObject) value);

            }

            list.add(value);

        }

        return list;

    }

}
