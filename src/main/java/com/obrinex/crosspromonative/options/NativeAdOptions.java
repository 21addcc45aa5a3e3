/*
 * Immutable holder of the ad's identifiers, its type, its behaviour version and the view that
 * shows it. Every value is fixed by the constructor and read back through a getter.
 */
package com.obrinex.crosspromonative.options;

import android.view.View;

/**
 * The ad itself: its ids, its type and the WebView that shows it.
 */
public class NativeAdOptions {
    private final String eventName;
    private final String bannerId;
    private final View view;
    private final String promoId;
    private final String type;
    private final String behaviorVersion;

    /**
     * All arguments are stored as given with no null checks, so any of them can come back null.
     */
    public NativeAdOptions(String eventName, String bannerId, View view, String promoId, String type,
                           String behaviorVersion) {
        this.eventName = eventName;
        this.bannerId = bannerId;
        this.view = view;
        this.promoId = promoId;
        this.type = type;
        this.behaviorVersion = behaviorVersion;
    }

    public String getEventName() {
        return eventName;
    }

    public String getBannerId() {
        return bannerId;
    }

    public View getView() {
        return view;
    }

    /**
     * Returns the stored promoId string, not a boolean.
     */
    public String isPromoId() {
        return promoId;
    }

    public String getType() {
        return type;
    }

    public String getBehaviorVersion() {
        return behaviorVersion;
    }
}
