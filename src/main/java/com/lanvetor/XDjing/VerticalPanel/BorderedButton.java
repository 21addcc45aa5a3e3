/*
 * A Button that draws a rounded outline on top of its own content and reports the start and end of
 * each press to an optional listener. init creates the paints and reads width, radius and colors
 * once, from XML attributes or fixed defaults. Each setter converts or stores one value and calls
 * invalidate, so the next dispatchDraw uses it. onTouchEvent wraps Button's own touch handling,
 * calling the listener around it.
 */
package com.lanvetor.XDjing.VerticalPanel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvetor.XDjing.DataSource.ResourceData;
import com.lanvetor.XDjing.R;

public class BorderedButton extends Button {
    private Paint back;
    private int backColor;

    /**
     * Anti-aliased stroke paint; dispatchDraw copies borderWidth and borderColor into it on each
     * draw.
     */
    private Paint border;
    private int borderColor;

    /**
     * Radius and width are held in pixels; every path that sets them converts from dp first.
     */
    private float borderRadius;
    private float borderWidth;

    public BorderedButton(Context context) {
        super(context);
        init(context, null);
    }

    public BorderedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BorderedButton(Context context, AttributeSet attrs, int defaultStyles) {
        super(context, attrs, defaultStyles);
        init(context, attrs);
    }

    //MARK: -INIT
    private void init(Context context, AttributeSet attrs){
        back = new Paint();
        back.setStyle(Paint.Style.FILL);

        border = new Paint();
        border.setAntiAlias(true);
        border.setStyle(Paint.Style.STROKE);

        // A missing attribute falls back to the same defaults as the no-attrs branch: a 1 dp
        // border, 0 dp radius (square corners), black border and the clear_color background.
        if (attrs != null) {
            // styleable indices: 0 back color, 1 border color, 2 border radius, 3 border width
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.BorderedButton);
            // Width and radius are read as plain dp numbers and converted here, so layouts write
            // them without units.
            borderWidth = dipToPixels(context, attributes.getFloat(3, 1));
            borderRadius = dipToPixels(context, attributes.getFloat(2, 0));
            borderColor = attributes.getColor(1, Color.BLACK);
            backColor = attributes.getColor(0, ResourceData.getColor(context, R.color.clear_color));
            // Recycling releases the TypedArray, so it must follow the last read.
            attributes.recycle();
        } else {
            borderWidth = dipToPixels(context, 1);
            borderRadius = dipToPixels(context, 0);
            borderColor = Color.BLACK;
            backColor = ResourceData.getColor(context, R.color.clear_color);
        }
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        // Drawing after super puts the outline over the text and background that Button has
        // already painted.
        super.dispatchDraw(canvas);

        back.setStrokeWidth(borderWidth);
        back.setColor(backColor);

        border.setStrokeWidth(borderWidth);
        border.setColor(borderColor);

        // The rectangle is inset 2 px on every side; for a 200 x 80 px view it spans (2,2) to
        // (198,78).
        RectF rectangle = new RectF(
                (float) 2,
                (float) 2,
                (float) getWidth() - 2,
                (float) getHeight() - 2
        );

        // Both corner radii are borderRadius, so corners are circular arcs; a radius of 0 draws a
        // plain rectangle.
        canvas.drawRoundRect(rectangle, borderRadius, borderRadius, border);
    }

    //MARK: -Custom Method
    protected static float dipToPixels(@NonNull Context context, float dipValue) {
        // Example: 1 dp at a display density of 2.0 gives 2 px; at 3.0 it gives 3 px.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    //MARK: -Public Method
    public void setBorderWidth(float borderWidth) {
        // Takes dp like the XML attribute, stores pixels, then invalidate schedules a redraw with
        // the new width.
        this.borderWidth = dipToPixels(getContext(), borderWidth);
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public void setBorderRadius(float borderRadius) {
        this.borderRadius = dipToPixels(getContext(), borderRadius);
        invalidate();
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
        invalidate();
    }

    //MARK: -Set OnTouch Listener
    private OnTouchEventListener onTouchEventListener;

    /**
     * Press callbacks: touchDown fires on ACTION_DOWN, touchUp on both ACTION_UP and
     * ACTION_CANCEL.
     */
    public interface OnTouchEventListener {
        void touchDown(@NonNull  BorderedButton button);
        void touchUp(@NonNull  BorderedButton button);
    }

    public void setOnTouchEventListener(@Nullable  OnTouchEventListener onTouchEventListener) {
        this.onTouchEventListener = onTouchEventListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // if the button is disabled or not clickable, ignore press events
        if (!isEnabled() || !isClickable()) {
            // Returning false leaves the event unconsumed and skips both listener callbacks.
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (onTouchEventListener != null) {
                    // The listener runs before Button's own press handling for this event.
                    onTouchEventListener.touchDown(this);
                }

                super.onTouchEvent(event);
                // Returning true on DOWN claims the gesture, so the later MOVE, UP and CANCEL
                // events come back here.
                return true;
            case MotionEvent.ACTION_MOVE:
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
            // CANCEL is handled like UP, so a press taken away by a parent still ends with
            // touchUp.
            case MotionEvent.ACTION_CANCEL:
                if (onTouchEventListener != null) {
                    onTouchEventListener.touchUp(this);
                }

                super.onTouchEvent(event);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
