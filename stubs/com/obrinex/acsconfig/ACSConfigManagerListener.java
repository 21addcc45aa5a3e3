package com.obrinex.acsconfig;

import java.util.List;

/**
 * Stand-in for the remote config service's listener.
 */
public interface ACSConfigManagerListener {
    void requestValidation(AcsConfig acsConfig, List<ACSProvider> providers);

    void updateConfig(AcsConfig acsConfig, List<String> updatedProviderKeys);
}
