/*
 * A round cover holding a center button and a larger light image, both centered on the view.
 * onDraw clears an oval that fills the view using a CLEAR paint. It then draws the bitmap
 * stretched over the whole view using DST_OVER, which places it beneath any pixels already drawn
 * there. The children are drawn after onDraw, so the button and light appear above the image.
 */
package com.lanvetor.XDjing.PlateView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class PlateCoverView extends ViewGroup {
    private Bitmap imageBitmap;
    private Paint maskPaint;
    private Paint imagePaint;
    public RoundButton loadSoundBtn;
    public ImageView light;
    public PlateCoverView(Context context) {
        super(context);
                init();
    }
    public PlateCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public PlateCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private void init(){
        setWillNotDraw(false);
        maskPaint = new Paint();
        // CLEAR sets the covered pixels to transparent whatever the paint color is.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        maskPaint.setColor(Color.BLACK);
        imagePaint = new Paint();
        imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        loadSoundBtn = new RoundButton(getContext());
        addView(loadSoundBtn);
        light = new ImageView(getContext());
        addView(light);
    }

    /**
     * Children are positioned in onSizeChanged with layout and setX and setY instead of here.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int viewWidth = getWidth();
        int viewHeight = getHeight();


        Point center = new Point(viewWidth/2,viewHeight/2);
        // The button is half the cover's width. With a width of 340 it is 170 pixels, centered.
        int btnSize = viewWidth/2;
        loadSoundBtn.layout(0,0,btnSize,btnSize);
        loadSoundBtn.setX(center.x - btnSize/2);
        loadSoundBtn.setY(center.y - btnSize/2);

        // The light is a fixed 150 pixels larger than the button. With a width of 340 it is 320
        // pixels wide, so on small covers it reaches past the edges.
        int lightBtnSize = viewWidth/2 + 150;
        light.layout(0,0,lightBtnSize,lightBtnSize);
        light.setX(center.x - lightBtnSize/2);
        light.setY(center.y - lightBtnSize/2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        RectF backRect = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(backRect, backRect.right / 2, backRect.bottom / 2, maskPaint);
        if (imageBitmap != null) {
            Rect sourceRect = new Rect(0, 0, imageBitmap.getWidth(), imageBitmap.getHeight());
            RectF targetRect = new RectF(0, 0, backRect.right, backRect.bottom);
            canvas.drawBitmap(imageBitmap, sourceRect, targetRect, imagePaint);
        }
        canvas.restore();
    }

    /**
     * invalidate schedules a redraw so the new image appears. Passing null makes onDraw skip the
     * bitmap.
     */
    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
        invalidate();
    }
}
