/*
 * Static helpers that wrap a map or a JSON array as RxJava observables, and collect content items
 * from a nested section map. The class keeps no state and cannot be instantiated.
 */
package com.obrinex.sadmanager.utils;

import com.obrinex.sadmanager.base.ContentItem;
import com.obrinex.sadmanager.base.IContentItem;

import io.reactivex.Observable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class RxUtils {
    private RxUtils() {
    }

    public static Observable<Map<String, Object>> parseMapFromMap(Map<String, Object> map) {
        // Emits the given map as its single item, then completes.
        return Observable.just(map);
    }

    /**
     * Each element of the array that is a JSON object.
     */
    public static Observable<JSONObject> fromJsonArray(JSONArray array) {
        // ofType keeps only JSONObject elements, so nested arrays, strings, numbers and
        // JSONObject.NULL drop out of the stream.
        return Observable.range(0, array.length()).map(array::opt).ofType(JSONObject.class);
    }

    /**
     * The content items under items[].content.items[] of a flow or banner space section.
     */
    @SuppressWarnings("unchecked")
    public static List<IContentItem> contentItems(Map<String, Object> section) {
        List<IContentItem> result = new ArrayList<>();
        Object items = section.get("items");
        // A missing or non-list items entry gives an empty list rather than an error.
        if (!(items instanceof List)) return result;
        for (Object item : (List<Object>) items) {
            // Each level that is not of the expected type is skipped. For example, an item without
            // a content map, or a content map without an items list, adds nothing.
            Object content = item instanceof Map ? ((Map<String, Object>) item).get("content") : null;
            Object contentItems = content instanceof Map ? ((Map<String, Object>) content).get("items") : null;
            if (!(contentItems instanceof List)) continue;
            for (Object contentItem : (List<Object>) contentItems) {
                if (contentItem instanceof Map) result.add(new ContentItem((Map<String, Object>) contentItem));
            }
        }
        return result;
    }
}
