/*
 * TextView whose text size is fitted to its height shared among its maximum line count.
 */
package com.lanvetor.XDjing.CustomElements;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class CustomTextView extends TextView {
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // h / getMaxLines() is integer division, done before the 0.8 factor: h = 100 with 3 lines
        // gives 33, then 26.4px. The line limit must be a positive count no larger than h, or the
        // quotient drops to 0.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, (h / getMaxLines() * 0.8f));
    }
}
