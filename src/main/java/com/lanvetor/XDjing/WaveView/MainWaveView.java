/*
 * Scrolls a vertical waveform of audio samples, driven by touch or by a playback fraction, and
 * draws it through three child WaveView panels that are each as tall as this view. setWaveData,
 * setTempo and the marker setters all go through setNowPosition. That method clamps the scroll
 * offset, then either rebuilds every panel or shifts the panels and rebuilds only the one that
 * wraps around. redrawWaveView turns the samples in a panel's range into a path plus beat, cue,
 * loop and lock markers keyed by row y. nowPosition runs from 0 down to minus the stretched
 * length, so getScale and setScale map it to a fraction from 0 to 1.
 */
package com.lanvetor.XDjing.WaveView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.lanvetor.XDjing.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainWaveView extends ViewGroup {

    private static int countOfPoint =400;

    ArrayList<WaveView> waveViews;
    private float[] waveData;
    private int width;
    private int height;
    /**
     * Scroll offset in pixels, kept between -getLenght() and 0; the sample shown at the vertical
     * middle of the panel at y 0 is -nowPosition/waveScale.
     */
    private int nowPosition;
    /**
     * Rows drawn per sample, set to 1/tempo by setTempo; a tempo of 2 gives 0.5, which halves the
     * scrollable length.
     */
    private double waveScale;
    private boolean mirrored;
    public MainWaveViewDelegate delegate;
    private boolean isTouch;
    private int previousYPosition;
    /**
     * Last fraction passed to setScale, so that a repeat of the same value skips repositioning;
     * setWaveData resets it to 0.
     */
    private double kostylScale;
    /**
     * Keyed by sample index; a true value makes WaveView draw a long tick instead of a short one.
     */
    Map<Integer, Boolean> beatMap;
    int cueWavePosition;
    int loopStart;
    int loopFinish;
    /**
     * Sample indices of the locks; a lock's place in this list, plus one, becomes its on-screen
     * label.
     */
    ArrayList<Integer> locks;
    public interface MainWaveViewDelegate{
        /**
         * Called with finish false on each drag move and with true on release or cancel.
         */
        void valueChange(MainWaveView waveView, boolean finish);
    }

    public MainWaveView(Context context) {
        super(context);
        init(context, null);
    }

    public MainWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MainWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        waveViews = new ArrayList<>();
        // The panels sit at -height, 0 and height, so a scroll of up to one panel height never
        // exposes a gap.
        for (int i = 0; i < 3; i++) {
            WaveView wv = new WaveView(getContext());
            waveViews.add(wv);
            addView(wv);
        }
        waveData = new float[0];
        nowPosition = 0;
        waveScale = 1;
        if(attrs!=null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MainWaveView);
            setMirrored(a.getBoolean(1, false));
            setStrokeColor(a.getColor(2, Color.GREEN));
            setFillColor(a.getColor(0,Color.BLUE));
            a.recycle();
        } else{
           setMirrored(false);
            setStrokeColor(Color.GREEN);
            setFillColor(Color.BLUE);
        }
        cueWavePosition = 0;
        locks = new ArrayList<>();
        isTouch = false;
    }

    /**
     * Children are given their full size in onSizeChanged, so nothing is done here.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {}

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        for (WaveView wv: waveViews) {
            wv.layout(0, 0, width, height);
        }
        // A forced reposition rebuilds every panel, because the old paths were built for the old
        // size.
        setNowPosition(nowPosition, true);
    }

    public void setWaveData(float[] data, Map<Integer, Boolean> beats,int cueWavePos){
        waveData = data;
        beatMap = beats;
        cueWavePosition = cueWavePos;
        kostylScale =0;
        // Jumps to the start of the new data with a forced rebuild, since every panel still shows
        // the old samples.
        setNowPosition(0, true);
    }

    public void setCueWavePosition(int cueWavePosition){
        this.cueWavePosition = cueWavePosition;
        setNowPosition(nowPosition, true);
    }

    public void setLoopPositions(double start, double finish){
        // Fractions of the track become sample indices; for example, 0.25 of 1000 samples gives
        // 250.
        loopStart = (int)(waveData.length*start);
        loopFinish = (int)(waveData.length*finish);
        setNowPosition(nowPosition, true);
    }

    public void setLocsPositions(double[] positions){
        locks.clear();
        for (double pos: positions) {
            locks.add((int)(waveData.length*pos));
        }
        setNowPosition(nowPosition, true);
    }

    public void setScale(double scale){
        if(kostylScale==scale) return;
        kostylScale = scale;
        // While a finger is down the fraction is remembered but not applied, so playback updates
        // don't fight the drag.
        if(isTouch) return;
        setNowPosition(-(int)(scale*(double)getLenght()), false);
    }

    public double getScale(){
        if(getLenght()>0) {
            return -(double)nowPosition / (double)(getLenght());
        }else{
            return 0;
        }
    }

    public void setTempo(double tempo){
        // The fraction is read before waveScale changes and then reapplied to the new length,
        // which keeps the same sample centred; at 0.5 of 1000 samples, a tempo of 2 moves the
        // offset from -500 to -250.
        double scale = getScale();
        double newScale = 1 / tempo;
        if(newScale != waveScale){
            waveScale = newScale;
            setNowPosition((int)(-(scale)* (double)(getLenght())), true);
        }
    }

    /**
     * Stretched track length in pixels, which is the full scroll range.
     */
    private int getLenght(){
        return (int)((double)waveData.length*waveScale);
    }

    // The three wave views are stacked vertically and recycled as they scroll out of range.
    private void setNowPosition(int newPosition, boolean force){
        if(newPosition>0){
            newPosition = 0;
        }else if(newPosition<-getLenght()){
            newPosition = -getLenght();
        }

        int offset = newPosition - nowPosition;
        nowPosition = newPosition;
        // A jump larger than one panel height would leave the shifted panels out of order, so all
        // three are reset to -height, 0 and height and redrawn.
        if((Math.abs(offset) > height) || force){
            for (int i = 0; i < waveViews.size(); i++) {
                int yPos = (i-1)*height;
                WaveView wv = waveViews.get(i);
                wv.setY(yPos);
                redrawWaveView(wv);
            }
        }else{
            for (WaveView wv: waveViews) {
                wv.setY(wv.getY() + offset);
                // A panel that passes 1.5 heights in either direction is moved three heights to
                // the other end and rebuilt for its new place; with a height of 800, a panel at
                // 1210 goes to -1190.
                if(wv.getY()>(int)((float)height *1.5f)){
                    wv.setY(wv.getY() - 3*height);
                    redrawWaveView(wv);
                }else if(wv.getY()<-(int)((float)height *1.5f)){
                    wv.setY(wv.getY() + 3*height);
                    redrawWaveView(wv);
                }
            }
        }
    }

    private void redrawWaveView(WaveView wv){
        int poscount = (int)((double)height / waveScale);
        // With height 800, waveScale 1, nowPosition -500 and a panel at y 0, poscount is 800 and
        // startPos is 0-400+500 = 100, so the panel shows samples 100 to 899 with 500 in the
        // middle.
        int startPos = (int)((double)wv.getY()/waveScale) - (poscount/2) -(int)((double)nowPosition/waveScale);
        Path waveform = new Path();
        Map<Float, Boolean> localBeats = new HashMap<>();

        Map<Float, Boolean> loops = new HashMap<>();
        Map<Float, Integer> localLocks = new HashMap<>();

        float yPos=-1;
        float startYPosition = -1;
        boolean f = true;
        for (int i = 0; i < poscount; i++) {
            int index = startPos + i;
            if(index>=0&&index<waveData.length){
                // Rows are spread so that i 0 lands at y 0 and i poscount-1 lands at the bottom
                // edge.
                yPos = ((float)(height)*(float)i)/(float)(poscount-1);
                // The outline starts at the left edge on the first row that has a sample; rows
                // before sample 0 or past the end are skipped.
                if(f){
                    waveform.moveTo(0, yPos);
                    f=false;
                }
                // The x of the outline at each row is the sample value times 70% of the width.
                waveform.lineTo(waveData[index] *width *0.7f, yPos);

                if(beatMap!=null&&beatMap.containsKey(index))
                    localBeats.put(yPos, beatMap.get(index));

                if(index==cueWavePosition){
                    startYPosition = yPos;
                }

                if((index==loopStart)||(index==loopFinish))
                    loops.put(yPos, true);
                // The view begins or ends inside the loop, so that edge acts as a loop bound for
                // shading without a drawn line.
                if((i==0)&&(index>loopStart)&&(index<loopFinish))
                    loops.put(yPos, false);
                if((i==(poscount-1))&&(index<loopFinish)&&(index>loopStart))
                    loops.put(yPos, false);

                if(locks.contains(index)){
                    // The lock's list index is stored, and WaveView shows it plus one.
                    localLocks.put(yPos, (int)locks.indexOf(index));
                }
            }
        }
        // Returning to the left edge on the last valid row closes the shape, so the fill covers
        // the area between the edge and the outline; if no sample was in range, yPos stays -1 and
        // the path stays empty.
        if(yPos>=0){
            waveform.lineTo(0, yPos);
        }
        wv.setmWaveform(waveform, localBeats, startYPosition, loops, localLocks);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the vertical coordinate is used for scrolling.
        Point pos = new Point((int) event.getX(), (int) event.getY());
        Boolean answer = false;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                isTouch = true;
                // Returning true on ACTION_DOWN makes the following move and up events arrive
                // here.
                answer = touchDown(pos);
                break;
            case MotionEvent.ACTION_MOVE:
                answer = touchMove(pos);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isTouch = false;
                answer = touchUp(pos);
                break;
        }
        return answer;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
        // A scaleX of -1 flips each panel horizontally; WaveView flips its lock labels back so
        // they stay readable.
        float scale = mirrored ? -1 : 1;
        for (WaveView wv: waveViews) {
            wv.setScaleX(scale);
        }
    }

    public void setStrokeColor(int color){
        for (WaveView w: waveViews) {
            w.setStrokeColor(color);
        }
    }

    public void setFillColor(int color){
        for (WaveView w: waveViews) {
            w.setFillColor(color);
        }
    }

    private Boolean touchDown(Point pos){
        previousYPosition = pos.y;
        return true;
    }

    private Boolean touchMove(Point pos){
        int offset = pos.y - previousYPosition;
        // Dragging down raises nowPosition toward 0, which brings earlier samples into the middle;
        // the reference y is updated after each move so that deltas don't accumulate.
        setNowPosition(nowPosition + offset, false);
        previousYPosition = pos.y;
        if(delegate != null)
            delegate.valueChange(this,false);
        return true;
    }

    private Boolean touchUp(Point pos){
        int offset = pos.y - previousYPosition;
        setNowPosition(nowPosition + offset, false);
        previousYPosition = pos.y;
        if(delegate != null)
            delegate.valueChange(this, true);
        return false;
    }
}
