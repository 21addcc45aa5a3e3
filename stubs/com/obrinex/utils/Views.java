package com.obrinex.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the SDK's view helpers.
 */
public final class Views {
    private Views() {
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
