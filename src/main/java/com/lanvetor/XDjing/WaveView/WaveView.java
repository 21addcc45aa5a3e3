/*
 * Draws one panel of the scrolling waveform. setmWaveform renders the outline path once into a
 * cached Picture or Bitmap and replaces all marker positions at once. onDraw paints that cache,
 * then overlays beat ticks, the cue line, loop lines with shading, and numbered lock markers at
 * the y rows the caller supplied. A change to the stroke or fill color reaches the outline only
 * when setmWaveform renders the cache again.
 */
package com.lanvetor.XDjing.WaveView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class WaveView extends View {

    /**
     * setmWaveform fills this cache on API 23 and later when hardware acceleration is on, and
     * otherwise fills the bitmap below; onDraw uses the Picture first.
     */
    private Picture mCachedWaveform;
    private Bitmap mCachedWaveformBitmap;
    private Paint cuePaint;
    private Paint mFillPaint;
    private Paint mStrokePaint;
    private Paint linePaint;
    private Path mWaveform;
    private int width;
    private int height;
    private Rect drawRect;
    /**
     * A value of -1 means the cue sample is not within this panel, and no cue line is drawn.
     */
    private float cueYPosition;
    private Paint loopPaint;
    private Paint fontPaint;
    private Paint locPaint;
    private Map<Float, Boolean> linePositions;
    /**
     * Loop rows: a true entry draws a full-width line, while a false entry is a panel edge that
     * only bounds the shading.
     */
    private Map<Float, Boolean> loopPositions;
    /**
     * Maps a row to a lock index, which is shown on screen as that index plus one.
     */
    private Map<Float, Integer> locPositions;

    public WaveView(Context context) {
        super(context);
        init(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        setLayerType(View.LAYER_TYPE_NONE, null);
        setWillNotDraw(false);
        mStrokePaint = new Paint();
        mStrokePaint.setColor(Color.GREEN);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(2f);
        mStrokePaint.setAntiAlias(true);

        mFillPaint = new Paint();
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setAntiAlias(true);
        mFillPaint.setColor(Color.BLUE);

        linePaint = new Paint();
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2f);

        cuePaint = new Paint();
        cuePaint.setColor(Color.YELLOW);
        cuePaint.setStrokeWidth(2f);

        loopPaint = new Paint();
        loopPaint.setStyle(Paint.Style.FILL);
        loopPaint.setColor(Color.WHITE);
        loopPaint.setAlpha(170);

        fontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fontPaint.setStyle(Paint.Style.STROKE);
        fontPaint.setColor(Color.BLACK);

        locPaint = new Paint();
        locPaint.setStyle(Paint.Style.FILL);
        locPaint.setColor(Color.WHITE);

        linePositions = new HashMap<>();
        loopPositions = new HashMap<>();
        locPositions = new HashMap<>();
        cueYPosition = -1;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        if ((width > 0) && (height > 0)) {
            drawRect = new Rect(0, 0, width, height);
            if (mWaveform != null) {
                // Replays the last path so the cache matches the new dimensions; nothing is
                // replayed if no path has been stored yet.
                setmWaveform(mWaveform, linePositions, cueYPosition, loopPositions, locPositions);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mCachedWaveform != null) {
            canvas.drawPicture(mCachedWaveform);
        } else if (mCachedWaveformBitmap != null) {
            canvas.drawBitmap(mCachedWaveformBitmap, null, drawRect, null);
        }
        float lenght;
        for (Float pos: linePositions.keySet()) {
            if(linePositions.get(pos)){
                // Ticks grow leftward from the right edge: 30% of the width for true entries and
                // 10% otherwise, which is 60 or 20 pixels at a width of 200.
                lenght = width*0.3f;
            }else{
                lenght = width*0.1f;
            }
            canvas.drawLine((float)width, pos, (float)width - lenght, pos, linePaint);
        }

        if(cueYPosition>=0)
            canvas.drawLine(0, cueYPosition, (float)width, cueYPosition, cuePaint);

        float[] loopPos = new float[2];
        int c=0;
        for (Float pos: loopPositions.keySet()) {
            if(loopPositions.get(pos)){
                canvas.drawLine(0, pos, (float)width, pos, linePaint);
            }
            // Only the first two loop rows in map iteration order are kept as shading bounds.
            if(c<2)
                loopPos[c] = pos;
            c++;
        }

        // Shading needs exactly two rows. These are both loop bounds, one bound plus a panel edge
        // inside the loop, or both edges when the loop spans the whole panel.
        if(loopPositions.size()==2){
            float bottom = loopPos[0] > loopPos[1] ? loopPos[0]  :  loopPos[1];
            float top = loopPos[0] < loopPos[1] ? loopPos[0]  :  loopPos[1];
            canvas.drawRect(new RectF(0, top, width, bottom), loopPaint);
        }

        float textWidth;
        // The label size is 20% of the width, and the measured text width then serves as the box's
        // half-height, with the box twice that wide.
        int textSize = (int)((float)width*0.2f);
        for (Float pos: locPositions.keySet()) {
            fontPaint.setTextSize(textSize);
            canvas.drawLine(0, pos, (float)width, pos, linePaint);
            String str = "" + (locPositions.get(pos)+1);
            textWidth = fontPaint.measureText(str);
            canvas.save();
            // keep the label box inside the view vertically
            float yPosition = pos;
            // With height 400, pos 390 and textWidth 30, 390+30 exceeds 400, so the label moves up
            // to 370 and its box spans rows 340 to 400.
            if(pos + textWidth>height)
                yPosition = yPosition - (pos + textWidth - height);
            if(pos - textWidth<0){
                yPosition = yPosition - (pos - textWidth);
            }
            canvas.drawRect(new RectF(width-textWidth*2, yPosition-textWidth, width, yPosition+textWidth), locPaint);
            // Scaling by the view's own scaleX around the box centre undoes the mirroring applied
            // by MainWaveView, so the digits read normally; at a scaleX of 1 this has no effect.
            canvas.scale(getScaleX(), 1, width-textWidth, height);
            canvas.drawText(str,
                    width-textWidth*1.5f, yPosition+textWidth/2, fontPaint);
            canvas.restore();
        }
    }

    public void setmWaveform(Path mWaveform, Map<Float, Boolean> linePositions, float cueYPosition,
                             Map<Float, Boolean> loopPositions, Map<Float, Integer> locPositions) {
        // Until the view has a size there is nothing to render into, so the call is dropped,
        // including its path and markers.
        if ((width <= 0) || (height <= 0))
            return;

        this.mWaveform = mWaveform;

        Canvas cachedCanvas;
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && isHardwareAccelerated()) {
            mCachedWaveform = new Picture();
            cachedCanvas = mCachedWaveform.beginRecording(width, height);
        } else {
            // The bitmap matches the view size and is drawn stretched into drawRect by onDraw.
            mCachedWaveformBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            cachedCanvas = new Canvas(mCachedWaveformBitmap);
        }
        // Fill is drawn before stroke so that the outline stays visible on top.
        cachedCanvas.drawPath(mWaveform, mFillPaint);
        cachedCanvas.drawPath(mWaveform, mStrokePaint);

        if (mCachedWaveform != null) {
            // Recording must end before onDraw can play the Picture back.
            mCachedWaveform.endRecording();
        }
        this.linePositions = linePositions;
        this.cueYPosition = cueYPosition;
        this.loopPositions = loopPositions;
        this.locPositions = locPositions;
        invalidate();
    }

    public void setStrokeColor(int color){
        mStrokePaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color){
        mFillPaint.setColor(color);
        invalidate();
    }
}
