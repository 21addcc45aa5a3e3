/*
 * Shows up to two volume and two tempo sliders, one per deck, found on attach by the resource
 * names volume_0, volume_1, tempo_0 and tempo_1. Each found slider starts hidden, closed by a 90
 * degree X rotation, and tinted with its deck's color. Callers place a slider with setVolumeRect
 * or setTempoRect, which also makes it visible, then flip it open or closed with changeVolumeState
 * or changeTempoState; open flags are kept per list position. Slider value changes and open or
 * close changes go to the single listener with the list position as deckId, while setVolume and
 * setTempo push values into the sliders.
 */
package com.lanvetor.XDjing.VerticalPanel;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanvetor.XDjing.DataSource.ResourceData;
import com.lanvetor.XDjing.R;
import com.lanvetor.XDjing.Sliders.TempoSlider;
import com.lanvetor.XDjing.Sliders.VolumeSlider;

import java.util.ArrayList;

public class VolumeTempoView extends ConstraintLayout {

    /**
     * May be null; every callback checks it before use.
     */
    private VolumeTempoViewListener volumeTempoViewListener;
    ArrayList<VolumeSlider> volumeSliders;

    /**
     * Sized 2 to match the loop bound in onAttachedToWindow; indexed by list position, not by
     * resource name.
     */
    boolean[] isVolumeOpens;
    ArrayList<TempoSlider> tempoSliders;
    boolean[] isTempoOpens;


    public VolumeTempoView(Context context) {
        super(context);
        init(context,null);
    }

    public VolumeTempoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public VolumeTempoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        this.volumeSliders = new ArrayList<>();
        this.isVolumeOpens = new boolean[2];
        this.tempoSliders = new ArrayList<>();
        this.isTempoOpens = new boolean[2];
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Cleared so a second attach does not add the sliders again.
        volumeSliders.clear();
        tempoSliders.clear();

        for(int i = 0; i < 2; i++) {

            // Ids are resolved by name so deck number i picks its own views; a missing view stays
            // null and is skipped, which would shift the other deck down to list position 0.
            int id = getResources().getIdentifier("volume_" + i, "id", getContext().getPackageName());
            VolumeSlider volumeSlider = findViewById(id);

            // The same color is used for the volume and tempo slider of one deck: deck 0 gets the
            // first deck color, any other the second.
            int themeColor;
            if(i == 0) {
                themeColor = ResourceData.getColor(getContext(),R.color.first_deck_color);
            } else {
                themeColor = ResourceData.getColor(getContext(),R.color.second_deck_color);
            }

            if (volumeSlider!=null) {

                volumeSliders.add(volumeSlider);
                // Must follow the add, because openCloseVolumeSlider finds its flag slot with
                // indexOf and would get -1 otherwise.
                openCloseVolumeSlider(volumeSlider, false, false);
                volumeSlider.setVisibility(View.GONE);
                volumeSlider.setThemeColor(themeColor);

                volumeSlider.setVolumeSliderListener(new VolumeSlider.VolumeSliderListener() {
                    @Override
                    public void valueChanged(VolumeSlider v, float value) {
                        if(volumeTempoViewListener == null) { return; }

                        // indexOf turns the slider back into the deck index the listener receives.
                        volumeTempoViewListener.volumeChanged(volumeSliders.indexOf(v), value);
                    }
                });
            }

            int idTempo = getResources().getIdentifier("tempo_" + i, "id", getContext().getPackageName());
            TempoSlider tempoSlider = findViewById(idTempo);

            if(tempoSlider != null){

                tempoSliders.add(tempoSlider);
                openCloseTempoSlider(tempoSlider, false, false);
                tempoSlider.setVisibility(View.GONE);
                tempoSlider.setThemeColor(themeColor);

                tempoSlider.setTempoSliderListener(new TempoSlider.TempoSliderListener() {
                    @Override
                    public void valueChanged(TempoSlider v, float value) {
                        if(volumeTempoViewListener == null) { return; }

                        volumeTempoViewListener.tempoChanged(tempoSliders.indexOf(v), value);
                    }
                });
            }

        }
    }

    public void setVolumeRect(int volumeId, Rect rect) {

        // Ids at or beyond the number of found sliders are ignored.
        if (volumeId<volumeSliders.size()) {
            VolumeSlider volumeSlider=volumeSliders.get(volumeId);
            volumeSlider.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams params=(ConstraintLayout.LayoutParams)volumeSlider.getLayoutParams();

            // The slider fills the rect's horizontal span and runs from a third of the view height
            // down to 8dp above rect.top: with height 600 and rect.top 400, top margin is 200 and
            // bottom margin 200 plus 8dp.
            params.setMargins(rect.left,getHeight()/3,getWidth()-rect.right,getHeight()-rect.top+dipToPixels(8));
            // Start and end are set too, because when present they take precedence over the left
            // and right values.
            params.setMarginEnd(getWidth()-rect.right);
            params.setMarginStart(rect.left);

            volumeSlider.setLayoutParams(params);

        }
    }

    public void setTempoRect(int tempoId, Rect rect) {
        Log.d("=====", "setTempoRect " + tempoId);
        // Same placement as setVolumeRect, applied to the tempo slider.
        if (tempoId<tempoSliders.size()) {
        TempoSlider tempoSlider=tempoSliders.get(tempoId);
            tempoSlider.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams params=(ConstraintLayout.LayoutParams)tempoSlider.getLayoutParams();

            params.setMargins(rect.left,getHeight()/3,getWidth()-rect.right,getHeight()-rect.top+dipToPixels(8));
            params.setMarginEnd(getWidth()-rect.right);
            params.setMarginStart(rect.left);

            tempoSlider.setLayoutParams(params);

        }
    }

    /**
     * For example 8dp at density 2.0 gives 16px; the cast drops any fraction.
     */
    private int dipToPixels(float dipValue) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    public void changeVolumeState(int volumeId) {
        Log.d("=====", "changeVolumeState " + volumeId);
        if (volumeId<volumeSliders.size()) {
            VolumeSlider volumeSlider=volumeSliders.get(volumeId);
            // Toggles against the stored flag, with the 200ms animation.
            openCloseVolumeSlider(volumeSlider,!isVolumeOpens[volumeId], true);
            Log.d("=====", "changeVolumeState " + volumeId);
        }
    }
    private void openCloseVolumeSlider(VolumeSlider v, boolean open, boolean animated) {

        // A 1ms duration makes non-animated calls finish almost at once; animated calls replace it
        // with 200ms.
        v.animate().setDuration(1);

        if (animated) v.animate().setDuration(200);

        if (open) {
            // Rotation 0 shows the slider flat, while 90 turns it edge-on so it cannot be seen.
            v.animate().rotationX(0);
        } else {
            v.animate().rotationX(90);
        }

        int id = volumeSliders.indexOf(v);
        isVolumeOpens[id] = open;

        // The listener is told even when the state does not change, as with the initial close on
        // attach.
        if(volumeTempoViewListener != null) {
            volumeTempoViewListener.volumeOpen(id, open);
        }
    }

    public void changeTempoState(int tempoId) {
        Log.d("=====", "changeTempoState " + tempoId);
        if (tempoId < tempoSliders.size()) {
            TempoSlider tempoSlider=tempoSliders.get(tempoId);
            // Uses the stored flag to flip open or closed, animated like the volume slider.
            openCloseTempoSlider(tempoSlider,!isTempoOpens[tempoId], true);
        }
    }
    private void openCloseTempoSlider(TempoSlider v, boolean open, boolean animated) {

        v.animate().setDuration(1);

        if (animated) v.animate().setDuration(200);

        if (open) {
            v.animate().rotationX(0);
        } else {
            v.animate().rotationX(90);
        }

        int id = tempoSliders.indexOf(v);
        // The flag slot is the slider's list position, so the slider must already be in
        // tempoSliders.
        isTempoOpens[id] = open;

        if(volumeTempoViewListener != null) {
            volumeTempoViewListener.tempoOpen(id, open);
        }
    }

    public void setVolume(int sliderId, float value){
        // Ids beyond the found sliders are ignored.
        if (sliderId<volumeSliders.size()){
            VolumeSlider volumeSlider=volumeSliders.get(sliderId);
            volumeSlider.setVolume(value);
        }
    }

    public void setTempo(int sliderId, float value){
        if (sliderId<tempoSliders.size()){
            TempoSlider tempoSlider=tempoSliders.get(sliderId);
            tempoSlider.setTempo(value);
        }
    }

    public void setVolumeTempoViewListener(VolumeTempoViewListener volumeTempoViewListener) {
        this.volumeTempoViewListener = volumeTempoViewListener;
    }

    /**
     * Each deckId here is the slider's position in its list.
     */
    public interface VolumeTempoViewListener{
        void volumeChanged(int deckId, float value);
        void tempoChanged(int deckId, float value);
        void tempoOpen(int deckId, boolean open);
        void volumeOpen(int deckId, boolean open);
    }
}
