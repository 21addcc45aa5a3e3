package com.obrinex.acsconfig;

import org.json.JSONObject;

/**
 * Stand-in for the remote config service's provider: its key and its entry of acs.options.
 */
public class ACSProvider {
    private final String keyProvider;
    private final JSONObject option;

    public ACSProvider(String keyProvider, JSONObject option) {
        this.keyProvider = keyProvider;
        this.option = option;
    }

    public String getKeyProvider() {
        return keyProvider;
    }

    JSONObject getOption() {
        return option;
    }
}
