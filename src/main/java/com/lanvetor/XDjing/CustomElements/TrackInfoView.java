/*
 * Shows a track's title, artist, duration and tempo in child text views that are looked up by id
 * once the view is attached. Each setter stores its value and updates the matching child only if
 * that child is bound. Values set before attachment are kept and applied in onAttachedToWindow.
 */
package com.lanvetor.XDjing.CustomElements;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanvetor.XDjing.R;

public class TrackInfoView extends ConstraintLayout {

    private TextView titleTextView, artistTextView, timeTextView, bpmTextView;

    // Current values, applied to the child views once they are bound
    private String title, artist, bpm;
    private int time;
    /**
     * Starts at 0.0, so a first setDoubleBpm(0) is skipped and the label from init stays.
     */
    private double doubleBpm;

    public TrackInfoView(Context context) {
        super(context);
        init(context, null);
    }

    public TrackInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TrackInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Placeholder texts shown until real track data is set.
        title = context.getString(R.string.track);
        artist = context.getString(R.string.artist);
        time = 0;
        bpm = "0 " + context.getString(R.string.bpm);
    }

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();

        // View Binding
        titleTextView = findViewById(R.id.title_text_view);
        // Re-applies the stored value now that the child can be found; a child missing from the
        // layout stays null and is skipped.
        setTitle(title);

        artistTextView = findViewById(R.id.artist_text_view);
        setArtist(artist);

        timeTextView = findViewById(R.id.time_text_View);
        // setTime skips an unchanged value, so the stored time is shown directly.
        if (timeTextView != null) timeTextView.setText(getDuration(time));

        bpmTextView = findViewById(R.id.bpm_textView);
        setBpm(bpm);
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleTextView != null) titleTextView.setText(title);
    }

    public void setArtist(String artist) {
        this.artist = artist;
        if (artistTextView != null) artistTextView.setText(artist);
    }

    public void setTime(int time) {
        if (this.time == time) return;
        this.time = time;
        if (timeTextView != null) timeTextView.setText(getDuration(time));
    }

    public String getDuration(int time) {

        Log.e("fix_time", "track info totalTime : " + time);

        // time is in seconds, so 3725 formats as "01:02:05" and 125 as "02:05".
        int seconds = time % 60;
        int minutes = time / 60;
        int hours = minutes / 60;
        minutes -= hours * 60;

        if (hours == 0) {
            return String.format("%02d:%02d", minutes, seconds);
        } else {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
    }

    public void setBpm(String bpm) {
        this.bpm = bpm;
        if (bpmTextView != null) bpmTextView.setText(bpm);
    }

    public void setDoubleBpm(double bpm) {
        if (this.doubleBpm == bpm) return;
        this.doubleBpm = bpm;
        setBpm(getStringBPM(bpm));
    }

    public String getStringBPM(double bpm) {
        // Always prints two decimals, so 128.5 becomes "128.50 BPM"; the decimal separator follows
        // the default locale.
        return String.format("%.2f BPM", bpm);
    }
}
