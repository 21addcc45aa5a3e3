/*
 * Indexes the smartads item list by banner_id in three views: the full maps in input order, each
 * id's type, and the ids whose ad_kind is "standard". One pass fills all three, and the first item
 * that is not a map stops it with a JSONException.
 */
package com.obrinex.sadmanager.smartads;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad items of the "smartads" provider, by banner_id.
 */
public class SmartAds {
    private final Map<String, Map<String, Object>> smartAdItems = new LinkedHashMap<>();
    private final Map<String, String> idWithType = new HashMap<>();
    private final List<String> standardBannersId = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public SmartAds(List<Object> items) throws JSONException {
        for (Object item : items) {
            if (!(item instanceof Map)) throw new JSONException("smartads item is not an object: " + item);
            Map<String, Object> map = (Map<String, Object>) item;
            // A repeated banner_id replaces the earlier map and type but keeps its first place in
            // the LinkedHashMap, and if the item is standard its id is added to the list again. A
            // missing banner_id stores entries under a null key, and a non-String value throws
            // ClassCastException.
            String bannerId = (String) map.get("banner_id");
            String type = (String) map.get("type");
            smartAdItems.put(bannerId, map);
            idWithType.put(bannerId, type);
            if ("standard".equals(map.get("ad_kind"))) standardBannersId.add(bannerId);
        }
    }

    public Map<String, Map<String, Object>> getSmartAdItems() {
        return smartAdItems;
    }

    public Map<String, String> getIdWithType() {
        return idWithType;
    }

    public List<String> getStandardBannersId() {
        return standardBannersId;
    }
}
