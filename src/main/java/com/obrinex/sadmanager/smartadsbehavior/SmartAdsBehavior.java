/*
 * Immutable bundle of one parsed behaviour config: its version string and the objects built from
 * its flow, banner space, content settings and global settings sections. All five values are fixed
 * at construction.
 */
package com.obrinex.sadmanager.smartadsbehavior;

import com.obrinex.sadmanager.smartadsbehavior.bannerSpace.BannerSpace;
import com.obrinex.sadmanager.smartadsbehavior.flow.Flow;
import com.obrinex.sadmanager.smartadsbehavior.settings.content.ContentSettings;
import com.obrinex.sadmanager.smartadsbehavior.settings.global.ContentGlobalSettings;

/**
 * One version of the "smartads_behaviour" config.
 */
public class SmartAdsBehavior {
    private final String version;
    private final Flow flow;
    private final BannerSpace bannerSpace;
    private final ContentSettings contentSettings;
    private final ContentGlobalSettings contentGlobalSettings;

    /**
     * Arguments are kept by reference without checks, so a null section stays null.
     */
    public SmartAdsBehavior(String version, Flow flow, BannerSpace bannerSpace, ContentSettings contentSettings,
                            ContentGlobalSettings contentGlobalSettings) {
        this.version = version;
        this.flow = flow;
        this.bannerSpace = bannerSpace;
        this.contentSettings = contentSettings;
        this.contentGlobalSettings = contentGlobalSettings;
    }

    public String getVersion() {
        return version;
    }
}
