/*
 * Hosts the full-screen banner in a RelativeLayout: the WebView, a close cross, a countdown timer
 * and a progress bar, each added as a child by its setter. itemShown records the start time and
 * starts a tick that updates the timer and the bar every 100 ms until the duration from the
 * options is reached. itemClosed cancels the pending tick and cross reveal. The progress bar and
 * timer must be set before itemShown, and the cross must be set before startCrossTimer.
 */
package com.obrinex.crosspromonative;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obrinex.adfactory.ui.ProgressTimer;
import com.obrinex.crosspromonative.options.NativeOptionsCluster;

import java.util.Map;

/**
 * Full-screen container of the native banner: the WebView, the close cross, the countdown timer
 * and the progress bar. While shown, the timer and the bar count the timer's duration down.
 */
public class SubstrateLayout extends RelativeLayout {
    private static final int TICK_MS = 100;

    private final Map<String, String> analyticData;
    private final NativeOptionsCluster options;
    private WebView banner;
    private ProgressBar progressBar;
    private ImageView cross;
    private ProgressTimer timer;
    /**
     * Uptime at the last itemShown; tick measures elapsed time from it.
     */
    private long shownAt;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            int elapsed = (int) (SystemClock.uptimeMillis() - shownAt);
            // The duration option is in seconds, so 5 becomes 5000 ms.
            int duration = options.getTimerOptions().getDurationTime() * 1000;
            // Clamped so an elapsed time of 5030 with a 5000 duration shows full progress, after
            // which the tick stops rescheduling.
            progressBar.setProgress(Math.min(elapsed, duration));
            timer.setProgress(Math.min(elapsed, duration));
            if (elapsed < duration) postDelayed(this, TICK_MS);
        }
    };

    private final Runnable showCross = () -> cross.setVisibility(View.VISIBLE);

    public SubstrateLayout(Context context, Map<String, String> analyticData, NativeOptionsCluster options) {
        super(context);
        this.analyticData = analyticData;
        this.options = options;
    }

    public void setBanner(WebView banner) {
        this.banner = banner;
        addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
        addView(progressBar);
    }

    public void setCross(ImageView cross) {
        this.cross = cross;
        addView(cross);
    }

    public void setTimer(ProgressTimer timer) {
        this.timer = timer;
        // The max is in milliseconds to match the values tick sets.
        timer.setMax(options.getTimerOptions().getDurationTime() * 1000);
        addView(timer);
    }

    public WebView getBanner() {
        return banner;
    }

    public View getCross() {
        return cross;
    }

    public String getBannerId() {
        return options.getNativeAdOptions().getBannerId();
    }

    public Map<String, String> getAnalyticData() {
        return analyticData;
    }

    public NativeOptionsCluster getOptions() {
        return options;
    }

    public void itemShown(String tag) {
        shownAt = SystemClock.uptimeMillis();
        // Removing first keeps a repeated itemShown from running two tick chains at once.
        removeCallbacks(tick);
        tick.run();
    }

    public void itemClosed(String tag) {
        removeCallbacks(tick);
        removeCallbacks(showCross);
    }

    /**
     * Hides the cross until the timer's duration has passed.
     */
    public void startCrossTimer() {
        cross.setVisibility(View.GONE);
        // The 1000L multiplier makes the delay a long, which postDelayed expects.
        postDelayed(showCross, options.getTimerOptions().getDurationTime() * 1000L);
    }
}
