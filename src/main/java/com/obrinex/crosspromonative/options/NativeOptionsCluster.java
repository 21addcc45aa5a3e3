/*
 * Bundles the fixed layout and product settings of one native ad show with its live purchase and
 * preference streams, so that one AdOptionsCluster carries everything the show needs. The fields
 * are final and set only by the constructor. No argument is checked, so any part can be null. The
 * nested DeviceOptions holds the device's region and locale strings.
 */
package com.obrinex.crosspromonative.options;

import com.obrinex.adfactory.options.AdOptionsCluster;

/**
 * All options of one native ad show.
 */
public class NativeOptionsCluster extends AdOptionsCluster {
    private final NativeAdOptions nativeAdOptions;
    private final DeviceOptions deviceOptions;
    private final NativeTimerOptions timerOptions;
    private final NativeProgressOptions progressOptions;
    private final NativeCrossOptions nativeCrossOptions;
    private final NativePurchaseOptions purchaseOptions;
    /**
     * These two extras hold streams rather than values, so a reader sees only events that happen
     * after it subscribes, not a snapshot taken when the cluster was built.
     */
    private final NativePurchaseExtras purchaseExtras;
    private final NativePreferenceExtras preferenceExtras;

    /**
     * Arguments are stored by reference. The purchase options keep their own setters, so changes
     * made to that object elsewhere show through this cluster.
     */
    public NativeOptionsCluster(NativeAdOptions nativeAdOptions, DeviceOptions deviceOptions,
                                NativeTimerOptions timerOptions, NativeProgressOptions progressOptions,
                                NativeCrossOptions nativeCrossOptions, NativePurchaseOptions purchaseOptions,
                                NativePurchaseExtras purchaseExtras, NativePreferenceExtras preferenceExtras) {
        this.nativeAdOptions = nativeAdOptions;
        this.deviceOptions = deviceOptions;
        this.timerOptions = timerOptions;
        this.progressOptions = progressOptions;
        this.nativeCrossOptions = nativeCrossOptions;
        this.purchaseOptions = purchaseOptions;
        this.purchaseExtras = purchaseExtras;
        this.preferenceExtras = preferenceExtras;
    }

    public NativeAdOptions getNativeAdOptions() {
        return nativeAdOptions;
    }

    public DeviceOptions getDeviceOptions() {
        return deviceOptions;
    }

    public NativeTimerOptions getTimerOptions() {
        return timerOptions;
    }

    public NativeProgressOptions getProgressOptions() {
        return progressOptions;
    }

    public NativeCrossOptions getNativeCrossOptions() {
        return nativeCrossOptions;
    }

    public NativePurchaseOptions getPurchaseOptions() {
        return purchaseOptions;
    }

    public NativePurchaseExtras getPurchaseExtras() {
        return purchaseExtras;
    }

    public NativePreferenceExtras getPreferenceExtras() {
        return preferenceExtras;
    }

    /**
     * The device's region and locale, as the "device_options" of a show give them.
     */
    public static class DeviceOptions {
        /**
         * Both strings are stored unchecked and may be null.
         */
        private final String region;
        private final String locale;

        public DeviceOptions(String region, String locale) {
            this.region = region;
            this.locale = locale;
        }

        public String getRegion() {
            return region;
        }

        public String getLocale() {
            return locale;
        }
    }
}
