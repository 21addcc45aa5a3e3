/*
 * LoopButton that adds a small image button in its top-right corner. The cross is visible only
 * while the time is zero or more, and a tap on it is reported to an OnCrossListener with this
 * button as argument. The cross is created in init after the superclass constructor has run, and
 * the setTime override keeps its visibility in step with every later time change.
 */
package com.lanvetor.XDjing.CustomElements;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.lanvetor.XDjing.R;

public class LocButton extends LoopButton {
    public LocButton(Context context) {
        super(context);
        init(context, null);
    }

    public LocButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LocButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Runs after the LoopButton constructor, which has already called the overridden setTime
        // while crossButton was still null, so the cross takes that time's state at the end.
        crossButton = new ImageButton(context);
        crossButton.setImageResource(R.drawable.lock_cross);
        crossButton.setBackgroundColor(Color.TRANSPARENT);
        // Captured so the anonymous listener can hand the outer button to tapOnCross, since this
        // inside the listener refers to the listener.
        final LocButton locButton = this;
        crossButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that arrive before a listener is set are ignored.
                if (onCrossListener != null)
                    onCrossListener.tapOnCross(locButton);
            }
        });
        addView(crossButton);
        crossButton.setVisibility(time < 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The cross covers the right 30% and the top 30%: for w = 200 and h = 100 it spans x 140
        // to 200 and y 0 to 30. It is placed here because LoopButton's onLayout positions nothing.
        crossButton.layout((int)(w*0.7f), 0, w, (int)(h*0.3f));
    }

    @Override
    public void setTime(int time) {
        super.setTime(time);

        // Without this check, the superclass constructor's setTime call would throw a
        // NullPointerException.
        if (crossButton != null) {
            if (time < 0)
                crossButton.setVisibility(View.GONE);
            else
                crossButton.setVisibility(View.VISIBLE);
        }
    }

    public void setOnCrossListener(OnCrossListener onCrossListener) {
        this.onCrossListener = onCrossListener;
    }

    private OnCrossListener onCrossListener;

    public interface OnCrossListener{
        void tapOnCross(LocButton button);
    }

    ImageButton crossButton;
}
