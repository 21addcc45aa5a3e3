/*
 * Draws a button as a rounded rectangle with a fill and a stroke, behind a row that holds an icon
 * and a text label. Border and fill settings come from XML attributes or defaults at construction,
 * and dispatchDraw paints them before the children. On each layout change the icon size, text size
 * and gap are scaled from the view's height. The label shows a record text for a negative time and
 * a formatted clock for any other time.
 */
package com.lanvetor.XDjing.CustomElements;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvetor.XDjing.DataSource.ResourceData;
import com.lanvetor.XDjing.R;

public class RecordButton extends LinearLayout {

    /**
     * Reused on every draw, and their color and stroke width are reset from the fields each time.
     */
    private Paint back, border;

    /**
     * Stored in pixels, because every path that sets them passes the dp value through dipToPixels.
     */
    private float borderWidth, borderRadius;

    /**
     * icon and time start at 0, so the -1 defaults given during init are not skipped by the
     * setters' unchanged checks.
     */
    private int backColor, borderColor, time, icon;

    private ImageView iconImageView;
    private TextView textView;

    public RecordButton(Context context) {
        super(context);
        init(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        back = new Paint();
        back.setStyle(Paint.Style.FILL);
        
        border = new Paint();
        border.setStyle(Paint.Style.STROKE);
        
        // Create the child views
        iconImageView = new ImageView(context);
        iconImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(iconImageView);

        textView = new TextView(context);
        textView.setTextColor(ResourceData.getColor(context, R.color.white_color));
        textView.setGravity(Gravity.CENTER);
        addView(textView);

        // Load attributes
        if (attrs == null) {
            borderWidth = dipToPixels(1.f);
            borderRadius = dipToPixels(0.f);
            borderColor = Color.BLACK;
            backColor = ResourceData.getColor(context, R.color.clear_color);
            setIcon(-1);
            setTime(-1);
        } else {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RecordButton);
            // Attribute values are read as plain floats in dp and converted here, so a borderWidth
            // of 2 becomes 4 px at density 2.
            borderWidth = dipToPixels(a.getFloat(R.styleable.RecordButton_borderWidth, 1.f));
            borderRadius = dipToPixels(a.getFloat(R.styleable.RecordButton_borderRadius, 0.f));
            borderColor = a.getColor(R.styleable.RecordButton_borderColor, Color.BLACK);
            backColor = a.getColor(R.styleable.RecordButton_backColor, ResourceData.getColor(context, R.color.clear_color));
            setIcon(a.getResourceId(R.styleable.RecordButton_icon, -1));
            setTime(a.getInteger(R.styleable.RecordButton_time, -1));
            a.recycle();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);

        // Child sizes are recomputed only when this view's position or size changed.
        if (!changed) return;

        // Every child size is a fraction of the height: at 80 px the icon is 40 by 40, the text is
        // 40 px and the text sits 20 px right of the icon.
        int w = getHeight();

        iconImageView.setLayoutParams(new LayoutParams(w / 2, w / 2));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, w / 2);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(w / 4, 0, 0, 0);
        textView.setLayoutParams(lp);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        back.setStrokeWidth(borderWidth);
        back.setColor(backColor);
        border.setStrokeWidth(borderWidth);
        border.setColor(borderColor);

        // Inset by 2 px so that a stroke up to 4 px wide, centred on the edge, stays inside the
        // view.
        RectF rectf = new RectF(2, 2, this.getWidth() - 2, this.getHeight() - 2);
        canvas.drawRoundRect(rectf, borderRadius, borderRadius, back);
        canvas.drawRoundRect(rectf, borderRadius, borderRadius, border);

        // Children are drawn after the shapes, so the icon and label appear on top.
        super.dispatchDraw(canvas);
    }

    // Setter methods
    public void setBorderWidth(float bw) {
        this.borderWidth = dipToPixels(bw);
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public void setBorderRadius(float borderRadius) {
        this.borderRadius = dipToPixels(borderRadius);
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
        invalidate();
    }

    public void setIcon(int icon) {
        if (this.icon == icon) return;
        this.icon = icon;
        iconImageView.setImageResource(icon);
    }

    public void setTime(int time) {
        if (this.time == time) return;
        this.time = time;
        // Any negative time shows the record label instead of a clock.
        if (time < 0) {
            textView.setText(getContext().getText(R.string.rec));
        } else {
            String text = timeString(time);
            textView.setText(text);
        }
    }

    private String timeString(int time) {

        // Time is in seconds: 3725 gives 5 s and 62 min, then 1 h and 2 min, so "01:02:05"; under
        // an hour only minutes and seconds show, so 125 gives "02:05".
        int seconds = time % 60;
        int minutes = ( time / 60 );
        int hours = ( minutes / 60 );
        minutes -= hours * 60;

        if (hours == 0) {
            return String.format("%02d:%02d", minutes, seconds);
        } else {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
    }

    protected float dipToPixels(float dipValue) {
        DisplayMetrics containerDisplayMetrics = getContext().getResources().getDisplayMetrics();
        // Multiplies by the screen density, so 1 dp is 2 px at density 2.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, containerDisplayMetrics);
    }

    public void setAlphaBtn(float alpha) {
        // Only the label fades, while the icon, fill and border keep full opacity.
        textView.setAlpha(alpha);
    }
}
