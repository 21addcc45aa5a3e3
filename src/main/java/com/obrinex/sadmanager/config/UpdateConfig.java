/*
 * Immutable result of one applied config. It keeps the ad items, the behaviour, the loader and the
 * availability handler that it is given, and through IUpdateConfig it exposes the ad items and the
 * behaviour.
 */
package com.obrinex.sadmanager.config;

import com.obrinex.sadmanager.ContentAvailableHandler;
import com.obrinex.sadmanager.loading.SmartAdLoader;
import com.obrinex.sadmanager.smartads.SmartAds;
import com.obrinex.sadmanager.smartadsbehavior.SmartAdsBehavior;

/**
 * Snapshot of one applied config.
 */
public class UpdateConfig implements IUpdateConfig {
    private final SmartAds smartAds;
    private final SmartAdsBehavior smartAdsBehavior;
    private final SmartAdLoader loader;
    private final ContentAvailableHandler available;

    /**
     * References are stored as given; nothing is copied or checked.
     */
    public UpdateConfig(SmartAds smartAds, SmartAdsBehavior smartAdsBehavior, SmartAdLoader loader,
                        ContentAvailableHandler available) {
        this.smartAds = smartAds;
        this.smartAdsBehavior = smartAdsBehavior;
        this.loader = loader;
        this.available = available;
    }

    @Override
    public SmartAds getSmartAds() {
        return smartAds;
    }

    @Override
    public SmartAdsBehavior getSmartAdsBehavior() {
        return smartAdsBehavior;
    }
}
