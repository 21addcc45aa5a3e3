/*
 * Holds the app's ad-manager listener and sends analytics events through a logger. initSAdManager
 * builds the listener object first and only then registers it, because registering before building
 * would pass a null field. postEvent and the listener share no state, so either can be used
 * without the other.
 */
package com.lanvetor.XDjing.Ecosystems

import android.view.View
import com.obrinex.analytics.Analytic
import com.obrinex.analytics.LoggerApi
import com.obrinex.sadmanager.SAdManagerListener
import com.obrinex.sadmanager.SadManager

object AdsHelper {
    private var mLoggerApi: LoggerApi? = null
    private var mSadManagerListener: SAdManagerListener? = null

    fun initSAdManager() {
        initSadManagerListener()
        SadManager.addSAdManagerListener(mSadManagerListener)
    }

    fun postEvent(log: String) {
        // The logger is fetched on every call rather than kept from an earlier one, and if none is
        // returned the safe call drops the event.
        mLoggerApi = Analytic.getLoggerApi()
        mLoggerApi?.logEvent(log)
    }

    private fun initSadManagerListener() {
        // Each call to initSAdManager creates a new listener object and registers it, and the
        // field then points only at the newest one.
        mSadManagerListener = object : SAdManagerListener {
            override fun nativeContentWillAppear(placement: String) {
            }

            override fun fullScreenContentWillAppear(placement: String) {
            }

            override fun fullScreenContentDidDisappear(placement: String) {
            }

            override fun nativeCloseButtonClicked(placement: String) {
            }

            override fun contentIsReady(contents: MutableList<MutableMap<String, MutableMap<String, Any>>>?) {
            }

            override fun standardBannerIsReadyToShow(
                view: View?,
                params: MutableMap<String, Any>?
            ) {
            }

            override fun standardBannerCloseButtonClicked() {
            }

            override fun rewardedVideoIsReadyToShow() {
            }

            override fun rewardedVideoWillAppear() {
            }

            override fun rewardedVideoDidDisappear(rewarded: Boolean) {
            }

            override fun rewardedVideoIsFailedToShow(error: RuntimeException?) {
            }

            override fun nativeContentNeedClose(placement: String) {
            }

            override fun nativeContentIsReadyToShow(placements: MutableList<String>?) {
            }

            override fun nativeContentDidDisappear(placement: String) {
            }

            override fun contentViewIsFailedToShow(placement: String, error: RuntimeException) {
            }


        }
    }

}
