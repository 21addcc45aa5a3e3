/*
 * Draws a countdown ring on a TextView: setMax and setProgress store milliseconds, set the text to
 * the whole seconds left and request a redraw, and onDraw strokes an arc from the top whose sweep
 * is the share of time left.
 */
package com.obrinex.adfactory.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.TextView;

/**
 * Circular countdown: an arc for the time left around the seconds left as text.
 */
public class ProgressTimer extends TextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progressColor = Color.WHITE;
    private int widthOfTimerLine = 4;
    private int max = 1;
    private int progress;

    public ProgressTimer(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
        invalidate();
    }

    public void setWithOfTimerLine(int width) {
        this.widthOfTimerLine = width;
        invalidate();
    }

    /**
     * max and progress in milliseconds; the text shows the whole seconds left.
     */
    public void setMax(int max) {
        // Clamped to at least 1 so onDraw never divides by zero; progress is re-applied so it is
        // clamped to the new max and the text is updated.
        this.max = Math.max(1, max);
        setProgress(progress);
    }

    public void setProgress(int progress) {
        this.progress = Math.min(progress, max);
        // Rounds up, so max 5000 and progress 3200 leave 1800 ms, shown as 2.
        setText(String.valueOf((int) Math.ceil((max - this.progress) / 1000.0)));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = widthOfTimerLine / 2f;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(progressColor);
        paint.setStrokeWidth(widthOfTimerLine);
        // -90 starts the arc at the top; 1800 of 5000 ms left sweeps 129.6 degrees clockwise.
        canvas.drawArc(oval, -90, 360f * (max - progress) / max, false, paint);
        super.onDraw(canvas);
    }
}
