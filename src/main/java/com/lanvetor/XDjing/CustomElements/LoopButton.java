/*
 * Custom ViewGroup that draws a rounded border with a centred label and an elapsed-time line below
 * it. Both TextViews are created in init and placed by hand in onSizeChanged, and dispatchDraw
 * then paints the border over them. A negative time is the off state: the time line is blank, the
 * border uses borderColor and the label is half-transparent white. A time of zero or more is
 * formatted as text and switches both border and label to onColor. Border sizes are given in dp
 * and stored in pixels.
 */
package com.lanvetor.XDjing.CustomElements;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.lanvetor.XDjing.R;

public class LoopButton extends ViewGroup {
    public LoopButton(Context context) {
        super(context);
        init(context, null);
    }

    public LoopButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LoopButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private Paint border;
    private float borderRadius;
    private float borderWidth;
    private int borderColor;
    /**
     * Seconds to show, where a negative value means off. It is protected so LocButton can read it
     * when setting the cross's visibility.
     */
    protected int time;
    private int onColor;

    private TextView centerTextView;
    private TextView timeTextView;

    private void init(Context context, AttributeSet attrs) {
        border = new Paint();
        border.setAntiAlias(true);
        // Stroke only, so the rounded rectangle is drawn as an outline.
        border.setStyle(Paint.Style.STROKE);

        centerTextView = new TextView(context);
        centerTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        addView(centerTextView);

        timeTextView = new TextView(context);
        timeTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        addView(timeTextView);


        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoopButton);
            // Indices must match the LoopButton styleable array: 0 border colour, 1 radius, 2
            // width, 3 on colour, 4 centre text, 5 time.
            borderWidth = dipToPixels(context, a.getFloat(2, 1));
            borderRadius = dipToPixels(context, a.getFloat(1, 0));
            borderColor = a.getColor(0, Color.BLACK);
            setCenterText(a.getString(4));
            // setTime is overridable and runs here during construction, so a subclass override
            // executes before that subclass's own fields are initialised.
            setTime(a.getInteger(5, -1));
            onColor = a.getColor(3, Color.BLACK);
            a.recycle();
        } else {
            borderWidth = dipToPixels(context, 1);
            borderRadius = dipToPixels(context, 0);
            borderColor = Color.BLACK;
            setCenterText("");
            setTime(-1);
            onColor = Color.BLACK;
        }
    }



    /**
     * Left empty because children are positioned in onSizeChanged; a layout pass without a size
     * change moves nothing.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The label band spans 35% to 65% of the height with text at 20% of it; for h = 100 that
        // is y 35 to 65 and 20px.
        centerTextView.layout(0, (int)(h*0.35f), w, (int)(h*0.65f));
        centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, h*0.2f);

        // The time line fills the bottom 20% with text at 13%; for h = 100 that is y 80 to 100 and
        // 13px.
        timeTextView.layout(0, (int)(h*0.8f), w, h);
        timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, h*0.13f);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the border lands on top of them.
        super.dispatchDraw(canvas);

        border.setStrokeWidth(borderWidth);
        // Colours are picked at draw time from time, which is why setTime ends with invalidate.
        if (time < 0) {
            border.setColor(borderColor);
            centerTextView.setTextColor(getColor(R.color.white_color));
            centerTextView.setAlpha(0.5f);
        } else {
            border.setColor(onColor);
            centerTextView.setTextColor(onColor);
            centerTextView.setAlpha(1);
        }

        // Inset by 2px on each side. A stroke straddles its path, so widths up to 4px stay within
        // the view's bounds.
        RectF rectF = new RectF(2f, 2f, getWidth() - 2, getHeight() - 2);

        canvas.drawRoundRect(rectF, borderRadius, borderRadius, border);
    }

    protected static float dipToPixels(Context context, float dipValue) {
        Resources r = context.getResources();

        // For a display density of 2, 1dp gives 2px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, r.getDisplayMetrics());
    }

    public int getColor(int id){
        // Resolves the colour resource with a null theme, so no theme attributes apply.
        return ResourcesCompat.getColor(getContext().getResources(), id, null);
    }

    public void setBorderWidth(float borderWidth) {
        // Takes dp like the XML attribute, stores pixels, then redraws.
        this.borderWidth = dipToPixels(getContext(), borderWidth);
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public void setOnColor(int onColor) {
        this.onColor = onColor;
        invalidate();
    }

    public void setBorderRadius(float borderRadius) {
        // Uses the same dp-to-pixel conversion as setBorderWidth.
        this.borderRadius = dipToPixels(getContext(), borderRadius);
        invalidate();
    }

    public void setCenterText(String text){
        centerTextView.setText(text);
    }

    public void setTime(int time) {
        this.time = time;

        if (time >= 0) {
            String text;
            // time is in seconds. 3725 gives sec 5 and min 62, then hour 1 and min 2, shown as
            // 01:02:05. 125 gives 02:05, with the hour omitted because it is 0.
            int sec = time % 60;
            int min = time / 60;
            int hour = min / 60;
            min = min - hour*60;

            if (hour == 0) {
                text = String.format("%02d:%02d", min, sec);
            } else {
                text = String.format("%02d:%02d:%02d", hour, min, sec);
            }
            timeTextView.setText(text);
        } else {
            // A negative time blanks the time line, and dispatchDraw then draws the off state.
            timeTextView.setText("");
        }

        invalidate();
    }
}
