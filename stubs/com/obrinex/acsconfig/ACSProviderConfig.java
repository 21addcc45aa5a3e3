package com.obrinex.acsconfig;

import org.json.JSONObject;

/**
 * Stand-in for one provider's config as the service answers it: a version and a content object.
 */
public class ACSProviderConfig {
    private final Object version;
    private final JSONObject content;

    ACSProviderConfig(Object version, JSONObject content) {
        this.version = version;
        this.content = content != null ? content : new JSONObject();
    }

    public Object getVersion() {
        return version;
    }

    public JSONObject getConfig() {
        return content.optJSONObject("config");
    }

    public Object getContentValue(String key) {
        return content.opt(key);
    }
}
