/*
 * Lays a SliderView out along its height, with the minimum at the bottom and the maximum at the
 * top. onSizeChanged sizes the thumb, track and back image, and updateSlider maps the value to a y
 * position and stretches the filled bar between it and the center value. updateSlider runs after
 * each setter that affects the drawing. SliderView's touch handling calls isPointInside and
 * changeThumbPositionWithPoint.
 */
package com.lanvetor.XDjing.Sliders;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;

public class VerticalSlider extends SliderView {
    public VerticalSlider(Context context) {
        super(context);
    }

    public VerticalSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 썸뷰
        thumbView.layout(0,0,pointSize,pointSize);
        thumbView.setX((w-pointSize)*0.5f);

        // 비활성화 슬라이더
        float offSliderSize = 1+ dipToPixels(getContext(),2.0f);
        // The track is inset by half a thumb at the top and bottom so the thumb center can reach
        // both ends.
        offSliderView.layout(0,0,(int)offSliderSize,h-pointSize);
        offSliderView.setX((w-offSliderSize)*0.5f);
        offSliderView.setY(pointSize*0.5f);

        // backImage
        backImage.layout(0,0,pointSize,offSliderView.getHeight());
        backImage.setX(thumbView.getX());
        backImage.setY(offSliderView.getY());

        // Re-run because values set during construction were placed on a zero-size track.
        updateSlider();

    }

    public void setMinValue(float minValue) {
        super.setMinValue(minValue);
        updateSlider();
    }
    public void setMaxValue(float maxValue) {
        super.setMaxValue(maxValue);
        updateSlider();
    }

    public void setDefValue(float defValue) {
        super.setDefValue(defValue);
    }

    public void setCenterValue(float centerValue) {
        super.setCenterValue(centerValue);
        updateSlider();
    }

    public void setValue(float value) {
        super.setValue(value);
        updateSlider();
    }

    public void setSliderOnColor(int sliderOnColor) {
        super.setSliderOnColor(sliderOnColor);
        updateSlider();
    }
    public void setSliderOnColorLess(int sliderOnColorLess) {
        super.setSliderOnColorLess(sliderOnColorLess);
        updateSlider();
    }

    private void updateSlider() {
        // The 1 minus flips the axis because y grows downward: with track y 12.5, height 200,
        // range 0 to 1 and value 0.25, valueY = 12.5 + 0.75 * 200 = 162.5.
        float valueY = offSliderView.getY() + (1-(value-minValue)/(maxValue-minValue))*offSliderView.getHeight();
        float centerY = offSliderView.getY() + (1-(centerValue-minValue)/(maxValue-minValue))*offSliderView.getHeight();
        thumbView.setY(valueY-pointSize*0.5f);
        onSliderView.layout(0,0,offSliderView.getWidth(),(int)Math.abs(valueY-centerY));
        onSliderView.setX(offSliderView.getX());

        // A smaller y means the value lies above the center, which gets sliderOnColor; lower
        // values get sliderOnColorLess.
        if (valueY < centerY) {
            onSliderView.setY(valueY);
            onSliderView.setBackgroundColor(sliderOnColor);
        } else {
            onSliderView.setY(centerY);
            onSliderView.setBackgroundColor(sliderOnColorLess);
        }
    }

    @Override
    protected Boolean isPointInside(Point point) {

        // Only the thumb's column is tested, so a press anywhere along the height inside it starts
        // a drag.
        if (point.x > thumbView.getX() && point.x < thumbView.getX()+thumbView.getWidth()) {
            return true;
        }
        return false;
    }

    @Override
    protected void changeThumbPositionWithPoint(Point point) {
        // Inverse of the mapping in updateSlider: a touch at y 62 gives 1 - 49.5 / 200 = 0.7525.
        // Touches past the ends give values that setValue clamps.
        float perValue =1-(float)(point.y-offSliderView.getY())/offSliderView.getHeight();
        setValue(minValue + (maxValue-minValue)*perValue);
        super.changeThumbPositionWithPoint(point);
    }
}
