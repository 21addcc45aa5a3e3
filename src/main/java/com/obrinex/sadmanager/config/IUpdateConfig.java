/*
 * Gives read access to the ad items and the behaviour settings of one config.
 */
package com.obrinex.sadmanager.config;

import com.obrinex.sadmanager.smartads.SmartAds;
import com.obrinex.sadmanager.smartadsbehavior.SmartAdsBehavior;

/**
 * One applied config.
 */
public interface IUpdateConfig {
    SmartAds getSmartAds();

    SmartAdsBehavior getSmartAdsBehavior();
}
