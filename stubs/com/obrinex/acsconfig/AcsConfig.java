package com.obrinex.acsconfig;

import java.util.Map;

/**
 * Stand-in for one answer of the remote config service: a config per provider key.
 */
public class AcsConfig {
    private final Map<String, ACSProviderConfig> providers;

    AcsConfig(Map<String, ACSProviderConfig> providers) {
        this.providers = providers;
    }

    /**
     * Null when the answer holds no such provider.
     */
    public ACSProviderConfig getConfigForProvidersKeys(String providerKey) {
        return providers.get(providerKey);
    }
}
