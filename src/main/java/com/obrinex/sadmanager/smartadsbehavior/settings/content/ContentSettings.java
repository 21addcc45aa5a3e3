package com.obrinex.sadmanager.smartadsbehavior.settings.content;

import java.util.Map;

/**
 * The content_settings section, kept as given.
 */
public class ContentSettings {
    private final Map<String, Object> settings;

    public ContentSettings(Map<String, Object> settings) {
        this.settings = settings;
    }
}
