/*
 * Wraps a vertical slider and a percent label found by id among this layout's children. On attach
 * it installs a SliderDelegate that shows the value as a whole percentage and forwards it to a
 * VolumeSliderListener. It then applies the stored theme color to both on colors. The lookup
 * happens in onAttachedToWindow, so earlier calls to setThemeColor or setVolume reach no slider.
 */
package com.lanvetor.XDjing.Sliders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanvetor.XDjing.R;

public class VolumeSlider extends ConstraintLayout {
    private int themeColor;

    private TextView textView;
    private VerticalSlider verticalSlider;

    public VolumeSlider(Context context) {
        super(context);
    }

    public VolumeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VolumeSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        textView = (TextView)findViewById(R.id.percent_view);
        verticalSlider = (VerticalSlider)findViewById(R.id.slider);
        if (verticalSlider != null) {
            // Captured here because this, inside the delegate, refers to the delegate itself.
            VolumeSlider volumeSlider = this;
            verticalSlider.setSliderDelegate(new SliderView.SliderDelegate() {
                @Override
                public void sliderValueChanged(SliderView view) {
                    if (textView != null) {
                        // The cast truncates: a value of 0.257 shows as 25 %.
                        int volume = (int)(view.getValue()*100);
                        textView.setText(volume + " %");
                    }
                    if (volumeSliderListener != null) {
                        volumeSliderListener.valueChanged(volumeSlider,view.getValue());
                    }
                }
            });
        }
        // Applies a color set before attachment, when the slider was still null.
        setThemeColor(themeColor);
    }

    public void setThemeColor(int color) {
        this.themeColor = color;

        if (verticalSlider != null) {
            verticalSlider.setSliderOnColor(themeColor);
            // Both on colors are set to the same color, so the bar looks the same above and below
            // the center.
            verticalSlider.setSliderOnColorLess(themeColor);
        }
    }

    public void setVolume(float volume) {
        if (verticalSlider != null) {
            // An exact float match returns early, so setting the current value does not call the
            // listener again.
            if (verticalSlider.getValue() == volume) {
                return;
            }
            verticalSlider.setValue(volume);
        }
    }

    //delegate start
    public interface VolumeSliderListener {
        void valueChanged(VolumeSlider slider, float value);
    }

    private VolumeSliderListener volumeSliderListener;
    public void setVolumeSliderListener(VolumeSliderListener sliderListener) {
        volumeSliderListener = sliderListener;
    }
    //delegate end
}
