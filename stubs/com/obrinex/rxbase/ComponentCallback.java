package com.obrinex.rxbase;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

/**
 * Stand-in for the SDK's component callbacks; nothing here reacts to them.
 */
public class ComponentCallback implements ComponentCallbacks {
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
