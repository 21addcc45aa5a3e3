/*
 * Wraps a vertical slider, a percent label, and plus and minus buttons found by id among this
 * layout's children. On attach it installs a SliderDelegate that rewrites the label and forwards
 * each value to a TempoSliderListener. It also applies the stored theme color and wires both
 * buttons to nudge the value. The children are only looked up in onAttachedToWindow, so
 * setThemeColor and setTempo reach the slider only after attachment.
 */
package com.lanvetor.XDjing.Sliders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanvetor.XDjing.R;

public class TempoSlider extends ConstraintLayout {
    private int themeColor;

    private TextView textView;
    private VerticalSlider verticalSlider;

    private Button plusBtn;
    private Button minusBtn;

    public TempoSlider(Context context) {
        super(context);
    }

    public TempoSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TempoSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        textView = (TextView)findViewById(R.id.percent_view);
        verticalSlider = (VerticalSlider)findViewById(R.id.slider);
        if (verticalSlider != null) {
            // Captured here because this, inside the delegate, refers to the delegate itself.
            TempoSlider tempoSlider = this;
            verticalSlider.setSliderDelegate(new SliderView.SliderDelegate() {
                @Override
                public void sliderValueChanged(SliderView view) {
                    if (textView != null) {
                        // Shown as a percentage with two decimals: a value of 0.0125 becomes 1.25
                        // %.
                        String str = String.format("%.2f %%",view.getValue()*100);
                        textView.setText(str);
                    }
                    if (tempoSliderListener != null) {
                        tempoSliderListener.valueChanged(tempoSlider,view.getValue());
                    }
                }
            });
        }
        // Applies a color set before attachment, when the slider was still null.
        setThemeColor(themeColor);

        plusBtn = (Button)findViewById(R.id.plus_btn);
        plusBtn.setOnClickListener(plusMinusBtnListener);
        minusBtn = (Button)findViewById(R.id.minus_btn);
        minusBtn.setOnClickListener(plusMinusBtnListener);
    }

    public void setThemeColor(int color) {
        this.themeColor = color;

        if (verticalSlider != null) {
            verticalSlider.setSliderOnColor(themeColor);
            verticalSlider.setSliderOnColorLess(themeColor);
        }
    }

    public void setTempo(float tempo) {
        if (verticalSlider != null) {
            // An exact float match returns early, so setting the current value does not fire the
            // listener again.
            if (verticalSlider.getValue() == tempo) {
                return;
            }
            verticalSlider.setValue(tempo);
        }
    }

    View.OnClickListener plusMinusBtnListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            float tempoValue;
            // Any view other than the minus button counts as plus.
            if(v==minusBtn) {
                // Each click moves the value by 0.0005, shown as 0.05 %; setValue clamps at the
                // range ends.
                tempoValue = -0.0005f;
            }
            else {
                tempoValue = 0.0005f;
            }
            if (verticalSlider != null) {
                verticalSlider.setValue(verticalSlider.getValue()+tempoValue);
            }
        }
    };


    //delegate start
    public interface TempoSliderListener {
        void valueChanged(TempoSlider fader, float value);
    }
    private TempoSliderListener tempoSliderListener;
    public void setTempoSliderListener(TempoSliderListener tempoSliderListener) {
        this.tempoSliderListener = tempoSliderListener;
    }
    //delegate end

}
