package com.obrinex.sadmanager;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obrinex.sadmanager.support.SAdManagerStatus;

import io.reactivex.subjects.BehaviorSubject;

/**
 * Which ad kinds may show (empty until a status is set) and whether the device is online.
 */
public final class AdStatusHandler {
    private static final BehaviorSubject<SAdManagerStatus> adStatus = BehaviorSubject.create();
    private static final InternetState internetState = new InternetState();

    private AdStatusHandler() {
    }

    public static BehaviorSubject<SAdManagerStatus> getAdStatus() {
        return adStatus;
    }

    public static InternetState getInternetState() {
        return internetState;
    }

    public static final class InternetState {
        /**
         * Asks the current activity's connectivity service; with no activity yet it is offline.
         */
        public boolean getState() {
            Activity current = SadManager.activity.getValue();
            if (current == null) return false;
            ConnectivityManager manager = (ConnectivityManager) current.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
    }
}
