/*
 * ConstraintLayout that shows an icon and an upper-cased caption. It reads the image resource and
 * the text from XML attributes at construction. Once attached to a window, it finds its child
 * ImageView and TextView by id and pushes those values into them. The setters store the value
 * first and apply it only if the child has been found, so values set before attachment appear on
 * attach.
 */
package com.lanvetor.XDjing.CustomElements;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanvetor.XDjing.R;

public class EmptyTableLayout extends ConstraintLayout {

    private int imageRes;
    private String text;
    private ImageView imageView;
    private TextView textView;

    public EmptyTableLayout(Context context) {
        super(context);
        init(context, null);
    }

    public EmptyTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EmptyTableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Indices 0 and 1 must match the EmptyTableLayout styleable array, and the array is
            // recycled once both values are read.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EmptyTableLayout);
            imageRes = typedArray.getResourceId(0, 0);
            // getString gives null when the attribute is absent; setText turns that into an empty
            // string at attach time.
            text = typedArray.getString(1);
            typedArray.recycle();
        } else {
            imageRes = 0;
            text = "";
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Children are looked up here rather than in the constructor because inflated children are
        // added after construction. If either id is missing, its field stays null and the setters
        // only store values.
        imageView = findViewById(R.id.empty_icon);
        setImageRes(imageRes);
        textView = findViewById(R.id.empty_text);
        setText(text);
    }

    public void setImageRes(int imageRes){
        this.imageRes = imageRes;
        if (imageView != null){
            imageView.setImageResource(imageRes);
        }
    }

    public void setText(String text){
        this.text = text;
        if (text == null)
            this.text = "";

        if (textView != null){
            // Shown upper-cased while the stored text keeps its original case.
            textView.setText(this.text.toUpperCase());
        }
    }
}
