/*
 * A Button that accepts a press only inside a circle centered on the view, with a radius of half
 * its height. A press outside is refused. Every other event goes to the normal Button handling, so
 * the press state and clicks work as usual inside the circle.
 */
package com.lanvetor.XDjing.PlateView;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class RoundButton extends Button {
    public RoundButton(Context context) {
        super(context);
    }
    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Point touchCoordinates = getCoordinateTouch(event);
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN : {
                // Outside the circle the press is refused before super sees it, so the button is
                // not left pressed and the rest of the gesture, click included, goes elsewhere.
                if (!checkInside(touchCoordinates)) return false;
                // super records the press so Button can later recognize the click. Returning true
                // keeps the rest of the gesture here.
                super.onTouchEvent(event);
                return true;
            }
            default:return super.onTouchEvent(event);
        }
    }
    /**
     * Converts to center-origin coordinates with y pointing up, the same scheme MainPlateView
     * uses.
     */
    private Point getCoordinateTouch(MotionEvent event){
        Point moment = new Point((int)event.getX(), (int)event.getY());
        Point origin = new Point(getWidth()/2,getHeight()/2);
        return new Point(moment.x - origin.x,(moment.y - origin.y)*(-1));
    }
    /**
     * The radius comes from height alone. A 100-pixel-high button accepts points less than 50
     * pixels from its center, and the boundary itself is excluded.
     */
    private Boolean checkInside(Point touchCoordinate){
        int radius = (int)(getHeight()*0.5f);
        float r = (float) (Math.pow(touchCoordinate.x,2) + Math.pow(touchCoordinate.y,2));
        return r < Math.pow(radius,2);
    }
}
