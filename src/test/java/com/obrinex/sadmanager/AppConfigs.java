/*
 * Builds the JSON fixtures the sadmanager tests share. It makes an app config whose acs block
 * lists provider entries, a smartads entry naming three items, and a smartads_behaviour entry
 * holding flow, banner space and content settings. Every call builds new objects, so a test may
 * change what it gets without affecting other tests.
 */
package com.obrinex.sadmanager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App configs as Framework.init hands them to SadManager, with the remote config's answer for the
 * smart ads providers in acs.options.
 */
public final class AppConfigs {
    private AppConfigs() {
    }

    /**
     * Every item has engine test and updated 1, and its name is derived from the id, so ad_1 gets
     * ad_1 name.
     */
    static JSONObject item(String bannerId, String type, String adKind) throws JSONException {
        return new JSONObject().put("banner_id", bannerId).put("type", type).put("engine", "test")
                .put("name", bannerId + " name").put("updated", 1).put("ad_kind", adKind);
    }

    /** smartads: ad_1 native, ad_2 interstitial, std_1 a standard banner. */
    public static JSONObject smartAds() throws JSONException {
        JSONArray items = new JSONArray().put(item("ad_1", "native", "native"))
                .put(item("ad_2", "interstitial", "interstitial")).put(item("std_1", "banner", "standard"));
        return new JSONObject().put("provider", "smartads").put("version", "1")
                .put("content", new JSONObject().put("items", items));
    }

    /**
     * A slot is just an id and a type, and flows and banner spaces list their content items as
     * slots.
     */
    public static JSONObject slot(String id, String type) throws JSONException {
        return new JSONObject().put("id", id).put("type", type);
    }

    /** A flow of launch screen, native, interstitial, a delay and offer; a banner space of ad_1. */
    public static JSONObject behaviour(String version, boolean complete) throws JSONException {
        JSONArray flowItems = new JSONArray().put(slot("start", "launch_screen")).put(slot("ad_1", "native"))
                .put(slot("slot_2", "interstitial")).put(slot("pause", "delay")).put(slot("slot_3", "offer"));
        JSONObject flow = new JSONObject().put("items",
                new JSONArray().put(new JSONObject().put("content", new JSONObject().put("items", flowItems))));
        // The banner space holds one entry, not forced, whose content lists only ad_1.
        JSONObject space = new JSONObject().put("items", new JSONArray().put(new JSONObject()
                .put("settings", new JSONObject().put("forced", false))
                .put("content", new JSONObject().put("items", new JSONArray().put(slot("ad_1", "native"))))));
        JSONObject config = new JSONObject().put("flow", flow).put("banner_space", space).put("content_settings", new JSONObject());
        // With complete false the config lacks content_global_settings, which gives
        // ConfigManagerTest a config that hasAllSections rejects.
        if (complete) config.put("content_global_settings", new JSONObject());
        // The version is put both on the provider entry and inside content. ACSConfigManager
        // compares the outer one to decide whether a later answer changed.
        return new JSONObject().put("provider", "smartads_behaviour").put("version", version)
                .put("content", new JSONObject().put("version", version).put("config", config));
    }

    public static JSONObject app(JSONObject... options) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject option : options) list.put(option);
        // Options keep the order in which they were given, under acs.options.
        return new JSONObject().put("orientation", "landscape").put("acs",
                new JSONObject().put("main_acs_domain", "https://acs.example/api/v1/").put("options", list));
    }
}
