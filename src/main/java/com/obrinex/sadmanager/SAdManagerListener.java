/*
 * Callbacks that the smart ads manager reports to the app for native content, full-screen content,
 * standard banners and rewarded video. They cover readiness, appearing, disappearing, close clicks
 * and failures, and many of them are keyed by placement name.
 */
package com.obrinex.sadmanager;

import android.view.View;

import java.util.List;
import java.util.Map;

/**
 * Callbacks of the smart ads manager for the app.
 */
public interface SAdManagerListener {
    void nativeContentWillAppear(String placement);

    void fullScreenContentWillAppear(String placement);

    void fullScreenContentDidDisappear(String placement);

    void nativeCloseButtonClicked(String placement);

    void contentIsReady(List<Map<String, Map<String, Object>>> contents);

    void standardBannerIsReadyToShow(View view, Map<String, Object> params);

    void standardBannerCloseButtonClicked();

    void rewardedVideoIsReadyToShow();

    void rewardedVideoWillAppear();

    void rewardedVideoDidDisappear(boolean rewarded);

    void rewardedVideoIsFailedToShow(RuntimeException error);

    void nativeContentNeedClose(String placement);

    /**
     * Gets all ready placements in one list rather than one call for each.
     */
    void nativeContentIsReadyToShow(List<String> placements);

    void nativeContentDidDisappear(String placement);

    void contentViewIsFailedToShow(String placement, RuntimeException error);
}
