/*
 * Holds a settings map given to the constructor; no code here reads or changes it afterwards.
 */
package com.obrinex.sadmanager.smartadsbehavior.settings.global;

import java.util.Map;

/**
 * The content_global_settings section, kept as given.
 */
public class ContentGlobalSettings {
    private final Map<String, Object> settings;

    public ContentGlobalSettings(Map<String, Object> settings) {
        this.settings = settings;
    }
}
