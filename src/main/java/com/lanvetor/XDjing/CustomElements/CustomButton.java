/*
 * Button whose text size follows its own height, so the label grows and shrinks with the view.
 */
package com.lanvetor.XDjing.CustomElements;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

public class CustomButton extends Button {
    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sets the size in raw pixels to 70% of the new height and recomputes it on each size
        // change; for h = 50 the text is 35px, and this replaces any size set in XML.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 0.7f);
    }
}
