/*
 * Takes validation requests with a provider set, an ACS config and providers, and reports results
 * on two streams: error text and applied configs.
 */
package com.obrinex.sadmanager.config;

import com.obrinex.acsconfig.ACSProvider;
import com.obrinex.acsconfig.AcsConfig;

import io.reactivex.Observable;

import java.util.List;

public interface IConfigManager {
    void requestValidation(String providerSet, AcsConfig acsConfig, List<ACSProvider> providers);

    Observable<String> errorUpdateConfig();

    Observable<IUpdateConfig> successUpdateConfig();
}
