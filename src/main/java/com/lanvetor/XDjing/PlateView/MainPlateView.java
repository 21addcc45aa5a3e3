/*
 * Draws a circular platter: a background disc, a ring of 60 tick views lit in proportion to value
 * over maxValue, and a round PlateCoverView that rotates as the value changes. A drag inside the
 * cover turns finger rotation into a change of value at 0.1 per degree. The value is clamped to
 * minValue and maxValue, the cover and ticks are updated, and delegate is told the result, with
 * isEnded true on release. While a finger is down, isTouch makes external setValue calls do
 * nothing, so the drag is not overwritten. Pressing the cover's center button asks delegate to
 * change the sound.
 */
package com.lanvetor.XDjing.PlateView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanvetor.XDjing.DataSource.ResourceData;
import com.lanvetor.XDjing.R;

import java.util.ArrayList;

public class MainPlateView extends ViewGroup {

    /**
     * Value units per degree of finger rotation. setValueEveryTime divides by it, so a value
     * change of 1 turns the cover by 10 degrees.
     */
    private static float alphaScale = 0.1f;
    boolean isTouch;

    public interface MainPlateViewDelegate{
        void valueChanged(MainPlateView plateView,boolean isEnded);
        void changeSound(MainPlateView plateView);
    }

    public MainPlateViewDelegate delegate;

    private int themeColor;
    private int lightImageId;
    private int centerImageId;
    /**
     * The smaller side of the view, set in onSizeChanged. It stays 0 until the first size pass, so
     * checkInside rejects every touch before then.
     */
    private int diameter;
    private Paint circlePaint;
    private float scalePercentSize;
    /**
     * Fraction of diameter used by the cover view, and so also the size of the area that accepts
     * touches.
     */
    private float coverPercentSize;
    private ArrayList<View> scaleViews;
    private float value;
    private float maxValue;
    private float minValue;
    /**
     * The last touch in center-origin, y-up coordinates. It is set on an accepted down and cleared
     * on up.
     */
    private Point prevPoint;
    private Paint coverCirclePaint;
    private PlateCoverView plateCoverView;

    public MainPlateView(Context context) {
        super(context);
        init(context, null);
    }

    public MainPlateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MainPlateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setWillNotDraw(false);

        circlePaint = new Paint();
        circlePaint.setColor(ResourceData.getColor(getContext(), R.color.plate_back_color));
        circlePaint.setStyle(Paint.Style.FILL);

        coverCirclePaint = new Paint();
        coverCirclePaint.setColor(ResourceData.getColor(getContext(), R.color.cover_back_color));
        coverCirclePaint.setStyle(Paint.Style.FILL);

        scalePercentSize = 0.1f;
        coverPercentSize = 0.85f;
        value = 0;
        minValue = 0;
        maxValue = 300;

        scaleViews = new ArrayList<View>();
        for (int i = 0; i < 60; i++) {
            View viewI = new View(getContext());
            scaleViews.add(viewI);
            addView(viewI);
        }
        // themeColor is still 0 here. setThemeColor below repaints the lit ticks with the real
        // color.
        updateScaleViews();

        // This must exist before setCenterImageId and setLightImageId run, because both write into
        // its child views.
        plateCoverView = new PlateCoverView(getContext());
        setCoverBitmap(null);
        addView(plateCoverView);

        int defaultThemeColor = ResourceData.getColor(getContext(), R.color.first_deck_color);

        if (attrs != null) {
            // The styleable is read by index: 2 is the theme color, 0 is the center image, and 1
            // is the light image. The light image is only set in this branch.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MainPlateView);
            setThemeColor(a.getColor(2, defaultThemeColor));
            setCenterImageId(a.getResourceId(0, R.drawable.ic_add_track_left));
            setLightImageId(a.getResourceId(1, R.drawable.light_red));
            a.recycle();
        } else {
            setThemeColor(defaultThemeColor);
            setCenterImageId(R.drawable.ic_add_track_right);
        }
        // The click is forwarded only when a delegate is attached, since changeSoundClick calls it
        // without a null check.
        plateCoverView.loadSoundBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    changeSoundClick();
                }
            }
        });
        isTouch = false;
    }

    private void changeSoundClick() {
        delegate.changeSound(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int viewWidth = getWidth();
        int viewHeight = getHeight();
        diameter = viewWidth;
        if (viewWidth >= viewHeight) {
            diameter = viewHeight;
        }

        // 2π divided by 60 ticks, which is 6 degrees per tick.
        double rotateAngle = 2 * Math.PI / scaleViews.size();

        float viewRadius = 0.5f * diameter;

        // Tick size comes from the radius. With a diameter of 400 the radius is 200, so each tick
        // is 14 by 10 pixels.
        Point scaleSize = new Point((int) (viewRadius * scalePercentSize * 0.7f), (int) (viewRadius * scalePercentSize * 0.5f));
        Point origin = new Point(viewWidth / 2, viewHeight / 2);

        // Tick centers sit at 95% of the radius, which is 190 for a radius of 200, the middle of
        // the outer band that onDraw leaves at 10% of the radius.
        float positionRadius = viewRadius * (1 - scalePercentSize * 0.5f);
        for (int i = 0; i < scaleViews.size(); i++) {
            // Starting at -π/2 puts tick 0 straight above the center in screen coordinates, and
            // later ticks follow clockwise.
            double cur_angle = i * rotateAngle - Math.PI / 2;
            View scaleView = scaleViews.get(i);

            scaleView.setRotation(0);
            scaleView.layout(0, 0, scaleSize.x, scaleSize.y);
            scaleView.setX((float) (origin.x + Math.cos(cur_angle) * positionRadius - scaleSize.x / 2));
            scaleView.setY((float) (origin.y + Math.sin(cur_angle) * positionRadius - scaleSize.y / 2));
            // This works out to i * 6 degrees, which turns each tick's wider side along the
            // circle.
            scaleView.setRotation((float) (((cur_angle + Math.PI / 2) / Math.PI) * 180));
        }

        // The cover is 85% of diameter and centered. Like the ticks, it is laid out at the origin
        // and then moved with setX and setY, which is why onLayout is left empty.
        int coverDiameter = (int) (diameter * coverPercentSize);
        plateCoverView.layout(0, 0, coverDiameter, coverDiameter);
        plateCoverView.setX(origin.x - coverDiameter / 2);
        plateCoverView.setY(origin.y - coverDiameter / 2);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The outer disc fills the full radius and the inner disc covers 90% of it, which leaves a
        // ring behind the ticks. diameter / 2 is integer division.
        Point origin = new Point(getWidth() / 2, getHeight() / 2);
        canvas.drawCircle(origin.x, origin.y, diameter / 2, circlePaint);
        float viewRadius = diameter / 2;
        canvas.drawCircle(origin.x, origin.y, viewRadius * (1 - scalePercentSize), coverCirclePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are relative to the view's center, with y pointing up, for the angle math.
        Point touchCoordinates = getCoordinateTouch(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return touchDown(touchCoordinates);
            case MotionEvent.ACTION_MOVE:
                return touchMove(touchCoordinates);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouch = false;
                return touchUp(touchCoordinates);
            default:
                return false;
        }
    }

    /**
     * A press counts only inside the cover's circle on a clickable view. If it is refused, no
     * further events of that gesture reach this view, so touchMove and touchUp always see a
     * non-null prevPoint.
     */
    private Boolean touchDown(Point pointTouch) {
        if (!checkInside(pointTouch) || !isClickable()) return false;
        Log.d("point", pointTouch.x + " " + pointTouch.y);
        prevPoint = pointTouch;

        isTouch = true;

        return true;
    }

    private Boolean touchMove(Point pointTouch) {
        Log.d("point", pointTouch.x + " " + pointTouch.y);
        getRadiusBetweenPoints(prevPoint, pointTouch);

        prevPoint = pointTouch;
        if (delegate != null) {
            delegate.valueChanged(this, false);
        }
        return true;
    }

    /**
     * Applies the last movement, clears prevPoint and sends the final valueChanged with isEnded
     * true. Returning false here does not affect the gesture, which has already ended.
     */
    private Boolean touchUp(Point pointTouch) {
        Log.d("point", pointTouch.x + " " + pointTouch.y);
        getRadiusBetweenPoints(prevPoint, pointTouch);
        prevPoint = null;
        if (delegate != null) {
            delegate.valueChanged(this, true);
        }
        return false;
    }

    private Boolean checkInside(Point touchCoordinate) {
        int radius = (int) (diameter * coverPercentSize * 0.5f);
        float r = (float) (Math.pow(touchCoordinate.x, 2) + Math.pow(touchCoordinate.y, 2));
        return r < Math.pow(radius, 2);
    }

    private Point getCoordinateTouch(MotionEvent event) {
        Point moment = new Point((int) event.getX(), (int) event.getY());
        Point origin = new Point(getWidth() / 2, getHeight() / 2);
        return new Point(moment.x - origin.x, (moment.y - origin.y) * (-1));
    }

    /**
     * Gets each point's angle in degrees, in the range 0 to 360, counterclockwise from the
     * positive x axis. A minus B is positive for clockwise motion. The jump across 0 is unwrapped:
     * going from 350 to 10 gives 340, which becomes -20. At 0.1 per degree, that lowers value by
     * 2.
     */
    private void getRadiusBetweenPoints(Point pointA, Point pointB) {
        float curRadiusA = (float) Math.atan2(pointA.y, pointA.x);
        if (curRadiusA < 0) {
            curRadiusA += 2 * Math.PI;
        }

        float angleA = (float) ((180 / Math.PI) * curRadiusA);

        float curRadiusB = (float) Math.atan2(pointB.y, pointB.x);
        if (curRadiusB < 0) {
            curRadiusB += 2 * Math.PI;
        }

        float angleB = (float) ((180 / Math.PI) * curRadiusB);
        float angle = angleA - angleB;

        if (angle > 300) {
            angle -= 360;
        } else if (angle < -300) {
            angle += 360;
        }

        setValueEveryTime(value + angle * alphaScale);
    }

    public void setMinValue(float min) {
        minValue = min;
    }

    /**
     * Equal values are skipped. During a drag the call is dropped entirely rather than queued.
     */
    public void setValue(float newValue) {
        if(value == newValue)return;
        if (!isTouch)setValueEveryTime(newValue);
    }

    /**
     * Clamps first, then rotates the cover by the change actually applied. With value at 299 and
     * 305 requested, value becomes 300 and the cover turns 10 degrees. Once the value is pinned at
     * a bound, further dragging produces no rotation.
     */
    private void setValueEveryTime(float newValue){
        float correctValue = newValue;
        if (newValue < minValue) {
            correctValue = minValue;
        } else if (newValue > maxValue) {
            correctValue = maxValue;
        }

        float rotateAlpha = (correctValue - value) / alphaScale;
        value = correctValue;


        plateCoverView.setRotation(plateCoverView.getRotation() + rotateAlpha);
        updateScaleViews();
    }

    /**
     * This only stores the bound, like setMinValue. The current value is not re-clamped and the
     * ticks stay as they are until the next value change.
     */
    public void setMaxValue(float max) {
        maxValue = max;
    }

    public void setThemeColor(int color) {
        themeColor = color;
        updateScaleViews();
    }

    public void setCenterImageId(int imageId) {
        centerImageId = imageId;
        plateCoverView.loadSoundBtn.setBackgroundResource(centerImageId);
    }

    public void setLightImageId(int imageId) {
        lightImageId = imageId;
        plateCoverView.light.setImageResource(lightImageId);
    }

    /**
     * A null bitmap loads the bundled default cover, which is decoded again on every such call.
     */
    public void setCoverBitmap(Bitmap bitmap) {
        Bitmap coverBitmap;
        if (bitmap == null) {
            coverBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_cover);
        } else {
            coverBitmap = bitmap;
        }
        plateCoverView.setImageBitmap(coverBitmap);
    }

    /**
     * border = (int)(60 * value / maxValue), so a value of 150 out of 300 lights the first 30
     * ticks clockwise from the top, and the rest take the off color.
     */
    private void updateScaleViews() {
        int blackColor = ResourceData.getColor(getContext(), R.color.plate_scale_off_color);
        float scale = getScale();
        int border = (int) (scaleViews.size() * scale);
        for (int i = 0; i < scaleViews.size(); i++) {
            View scaleView = scaleViews.get(i);
            if (i < border) {
                scaleView.setBackgroundColor(themeColor);
            } else {
                scaleView.setBackgroundColor(blackColor);
            }
        }
    }

    /**
     * The ratio is taken from 0 rather than from minValue.
     */
    public float getScale() {
        return value / maxValue;
    }
}
