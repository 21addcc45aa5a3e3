/*
 * Lays a SliderView out along its width. onSizeChanged sizes the thumb, track and back image, and
 * updateSlider maps the value to an x position and stretches the filled bar between it and the
 * center value. updateSlider runs after each setter that affects the drawing. SliderView's touch
 * handling calls isPointInside to decide whether a press starts a drag, and
 * changeThumbPositionWithPoint to turn an x position into a value.
 */
package com.lanvetor.XDjing.Sliders;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;

public class HorizontalSlider extends SliderView {
    public HorizontalSlider(Context context) {
        super(context);
    }

    public HorizontalSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 썸뷰
        thumbView.layout(0,0,pointSize,pointSize);
        thumbView.setY((h-pointSize)*0.5f);

        // 비활성화 슬라이더
        float offSliderSize = 1+ dipToPixels(getContext(),2.0f);
        // The track is inset by half a thumb on each side so the thumb center can reach both ends;
        // for w = 225 and pointSize = 25 it spans 200 pixels starting at x = 12.5.
        offSliderView.layout(0,0,w-pointSize,(int)offSliderSize);
        offSliderView.setX(pointSize*0.5f);
        offSliderView.setY((h-offSliderSize)*0.5f);

        // backImage
        backImage.layout(0,0,offSliderView.getWidth(),pointSize);
        backImage.setX(offSliderView.getX());
        backImage.setY(thumbView.getY());

        // Re-run here because values set during construction were placed on a track that still had
        // zero width.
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
        // Linear map of the value onto the track: with track x 12.5, width 200, range 0 to 1 and
        // value 0.5, valueX = 112.5.
        float valueX = offSliderView.getX() + (value-minValue)/(maxValue-minValue)*offSliderView.getWidth();
        float centerX = offSliderView.getX() + (centerValue-minValue)/(maxValue-minValue)*offSliderView.getWidth();
        thumbView.setX(valueX-pointSize*0.5f);
        onSliderView.layout(0,0,(int)(Math.abs(valueX-centerX)),offSliderView.getHeight());
        onSliderView.setY(offSliderView.getY());


        // The bar always starts at the smaller x; values below the center get sliderOnColorLess,
        // the rest get sliderOnColor.
        if (valueX < centerX) {
            onSliderView.setX(valueX);
            onSliderView.setBackgroundColor(sliderOnColorLess);
        } else {
            onSliderView.setX(centerX);
            onSliderView.setBackgroundColor(sliderOnColor);
        }
    }

    @Override
    protected void changeThumbPositionWithPoint(Point point) {
        // Inverse of the mapping in updateSlider: with the numbers above, a touch at x 62 gives
        // (62 - 12.5) / 200 = 0.2475. Touches past the track ends give values that setValue
        // clamps.
        float perValue = (float)(point.x-offSliderView.getX())/ offSliderView.getWidth();
        setValue(minValue + (maxValue-minValue)*perValue);
        super.changeThumbPositionWithPoint(point);
    }

    @Override
    protected Boolean isPointInside(Point point) {
        // Only the thumb's vertical band is tested, with strict bounds, so a press anywhere along
        // the width inside that band starts a drag.
        if (point.y > thumbView.getY() && point.y < thumbView.getY()+thumbView.getHeight()) {
            return true;
        }
        return false;
    }
}
