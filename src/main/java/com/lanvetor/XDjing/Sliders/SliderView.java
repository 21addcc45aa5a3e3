/*
 * Holds the state and touch handling shared by the sliders: the value range, the current, center
 * and reset values, the colors, and four child views. The children are stacked as back image,
 * track, filled bar and thumb. Subclasses position the children themselves and override the
 * setters to redraw, while this class clamps values and notifies a SliderDelegate from setValue. A
 * touch first passes through the OnTouchListener and its GestureDetector, which check whether the
 * press lands in the thumb band and turn a double tap into a reset to defValue. Remaining events
 * reach onTouchEvent, which hands each point to the subclass's changeThumbPositionWithPoint.
 */
package com.lanvetor.XDjing.Sliders;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import com.lanvetor.XDjing.R;

public class SliderView extends ViewGroup {
    protected float minValue;
    protected float maxValue;
    protected float defValue; /// 초기화 값
    protected float centerValue; // 중심 값
    protected float value;
    protected int sliderOnColor;
    protected int sliderOnColorLess;
    protected int sliderOffColor;
    protected int thumbImageId;
    protected int backImageId;

    protected float thumbSize;
    /**
     * Thumb edge length in pixels, converted from thumbSize in dp at the end of init; it is still
     * 0 while init's setters run.
     */
    protected int pointSize;

    protected View onSliderView;
    protected View offSliderView;
    protected ImageView thumbView;
    protected ImageView backImage;

    private SliderDelegate sliderDelegate;
    private GestureDetector doubleTapGestureDetector;

    private boolean isEnable;

    public SliderView(Context context) {
        super(context);
        init(context,null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public SliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The children must exist before the setters below run, because the subclass overrides of
     * those setters reach updateSlider, which reads offSliderView and thumbView. They are added in
     * drawing order, so the thumb is drawn over the bar and the track.
     */
    private void init(Context context, AttributeSet attrs) {
        backImage = new ImageView(context);
        backImage.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(backImage);
        offSliderView = new View(context);
        addView(offSliderView);
        onSliderView = new View(context);
        addView(onSliderView);
        thumbView = new ImageView(context);
        thumbView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(thumbView);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.SliderView);
            setMinValue(typedArray.getFloat(R.styleable.SliderView_minValue,0));
            setMaxValue(typedArray.getFloat(R.styleable.SliderView_maxValue,1));
            setDefValue(typedArray.getFloat(R.styleable.SliderView_defValue,0.5f));
            setCenterValue(typedArray.getFloat(R.styleable.SliderView_centerValue,0));
            setValue(typedArray.getFloat(R.styleable.SliderView_value,0.5f));
            setSliderOnColor(typedArray.getColor(R.styleable.SliderView_sliderOnColor,getColorWithId(R.color.colorAccent)));
            // Read after the on color has been set, so the less color defaults to the on color.
            setSliderOnColorLess(typedArray.getColor(R.styleable.SliderView_sliderOnColorLess,sliderOnColor));
            setSliderOffColor(typedArray.getColor(R.styleable.SliderView_sliderOffColor,getColorWithId(R.color.black_color)));
            setThumbImageId(typedArray.getResourceId(R.styleable.SliderView_thumbImageId, 0));
            setBackImageId(typedArray.getResourceId(R.styleable.SliderView_backImageId,0));
            thumbSize = typedArray.getFloat(R.styleable.SliderView_thumbSize,25.0f);
            isEnable = typedArray.getBoolean(R.styleable.SliderView_isSliderEnable,true);
        }
        else {
            setMinValue(0);
            setMaxValue(1);
            setDefValue(0.5f);
            setCenterValue(0);
            setValue(0.5f);
            setSliderOnColor(getColorWithId(R.color.colorAccent));
            setSliderOnColorLess(sliderOnColor);
            setSliderOffColor(getColorWithId(R.color.black_color));
            setThumbImageId(0);
            setBackImageId(0);
            thumbSize = 25.0f;
            isEnable = true;
        }

        /// 포인트 사이즈
        pointSize = (int)dipToPixels(getContext(),thumbSize);

        // setting double tap feature
        doubleTapGestureDetector = new GestureDetector(context,onDoubleTapListener);
        // When this listener returns true, onTouchEvent is skipped for that event. onDown returns
        // true for a press in the thumb band, so such a press only moves the thumb from the next
        // move or up. A disabled slider passes every event on, so a double tap resets nothing.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isEnable && doubleTapGestureDetector.onTouchEvent(event);
            }
        });

    }


    protected static float dipToPixels(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Scales by the screen density; at density 2.0, 2 dp becomes 4 pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dipValue,metrics);
    }

    private int getColorWithId(int colorId) {
        return ResourcesCompat.getColor(getResources(),colorId,null);
    }

    // getter setter
    public void setMinValue(float minValue) {
        // Pulls value and center up to the new minimum by direct assignment, so the delegate is
        // not called.
        this.minValue = minValue;
        if (value < minValue) {
            value = minValue;
        }
        if (centerValue < minValue) {
            centerValue = minValue;
        }
    }
    public float getMinValue() {
        return minValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        if (value > maxValue) {
            value = maxValue;
        }
        if (centerValue > maxValue) {
            centerValue = maxValue;
        }
    }
    public float getMaxValue() {
        return maxValue;
    }

    public void setDefValue(float defValue) {
        // Only stored here; a double tap resets the value to it.
        this.defValue = defValue;
    }
    public float getDefValue() {
        return defValue;
    }

    public void setCenterValue(float centerValue) {
        // Clamped into the range: with range 0 to 1, a center of 2 becomes 1.
        this.centerValue = centerValue;
        if (this.centerValue < minValue) {
            this.centerValue = minValue;
        }
        if (this.centerValue > maxValue) {
            this.centerValue = maxValue;
        }
    }
    public float getCenterValue() {
        return centerValue;
    }

    public void setValue(float value) {
        this.value = value;
        if (this.value < minValue) {
            this.value = minValue;
        }
        if (this.value > maxValue) {
            this.value = maxValue;
        }
        // sliderDelegate call start
        if (sliderDelegate != null) {
            sliderDelegate.sliderValueChanged(this);
        }
        // sliderDelegate call end
    }
    public float getValue() {
        return value;
    }

    public void setSliderOnColor(int sliderOnColor) {
        this.sliderOnColor = sliderOnColor;
    }
    public int getSliderOnColor() {
        return sliderOnColor;
    }
    public void setSliderOnColorLess(int sliderOnColorLess) {
        this.sliderOnColorLess = sliderOnColorLess;
    }
    public int getSliderOnColorLess() {
        return sliderOnColorLess;
    }
    public void setSliderOffColor(int sliderOffColor) {
        this.sliderOffColor = sliderOffColor;
        // The track color is applied at once, while the on colors are only drawn by the
        // subclasses' updateSlider.
        offSliderView.setBackgroundColor(this.sliderOffColor);
    }
    public int getSliderOffColor() {
        return sliderOffColor;
    }

    public void setThumbImageId(int thumbImageId) {
        this.thumbImageId = thumbImageId;
        thumbView.setBackgroundColor(getColorWithId(R.color.clear_color));
        thumbView.setImageResource(this.thumbImageId);
    }
    public int getThumbImageId() {
        return thumbImageId;
    }

    public void setBackImageId(int backImageId) {
        this.backImageId = backImageId;
        backImage.setImageResource(this.backImageId);
    }
    public int getBackImageId() {
        return backImageId;
    }

    // Touch Event
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A slider whose isSliderEnable attribute was false ignores every touch.
        if (!isEnable) {
            return false;
        }
        Point touchPoint = new Point((int)event.getX(),(int)event.getY());
        // Any other action, such as a cancel, returns false and leaves the value as it is.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return touchDown(touchPoint);
            case MotionEvent.ACTION_MOVE:
                return touchMove(touchPoint);
            case MotionEvent.ACTION_UP:
                return touchUp(touchPoint);
            default:
                break;
        }
        return false;
    }

    protected Boolean touchDown(Point point) {
        // Returning false on a down means the view gets no further events of that gesture, so a
        // press outside the thumb band never drags.
        if (isPointInside(point)) {
            changeThumbPositionWithPoint(point);
            return true;
        }
        return false;
    }
    protected Boolean touchMove(Point point) {
        changeThumbPositionWithPoint(point);
        return true;
    }
    protected Boolean touchUp(Point point) {
        changeThumbPositionWithPoint(point);
        return true;
    }

    protected Boolean isPointInside(Point point) {
        // The base rule accepts every point; both subclasses narrow it to the thumb band.
        return true;
    }


    // delegate start
    public void setSliderDelegate(SliderDelegate sliderDelegate) {
        this.sliderDelegate = sliderDelegate;
    }

    public interface SliderDelegate {
        void sliderValueChanged(SliderView view);
    }
    // delegate end

    protected void changeThumbPositionWithPoint(Point point) {

    }


    GestureDetector.SimpleOnGestureListener onDoubleTapListener =
            new GestureDetector.SimpleOnGestureListener(){

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Goes through setValue, so the subclass redraw and the delegate both run.
            setValue(defValue);
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // Returning true consumes the second tap's down, move and up events, so they never
            // reach onTouchEvent and cannot move the thumb away from defValue.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            Point point = new Point((int)e.getX(),(int)e.getY());
            return isPointInside(point);
        }
    };

    /**
     * Left empty because subclasses place the children in onSizeChanged with layout, setX and
     * setY, so a layout pass does not move them.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }
}
