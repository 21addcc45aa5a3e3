/*
 * A vertical strip of four toggle buttons where clicks keep at most one selected; the selected
 * position lives in numOfBtn, with -1 meaning none. On each attach the four buttons are looked up
 * by id in a fixed order, given one shared click listener and painted off. A click either
 * deselects the current button or moves the selection, and every index change is reported to the
 * optional delegate, which reads the new value through getNumOfBtn. Selecting a button while no
 * player is playing and nothing is recording also posts an ad event chosen by the button's
 * position. hideViews clears the selection from outside.
 */
package com.lanvetor.XDjing.VerticalPanel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvetor.XDjing.DataSource.DJManager;
import com.lanvetor.XDjing.DataSource.ResourceData;
import com.lanvetor.XDjing.Ecosystems.AdsHelper;
import com.lanvetor.XDjing.R;

import java.util.ArrayList;

import static com.lanvetor.XDjing.Ecosystems.ConstantsKt.ADS_EFFECTS_ICON;
import static com.lanvetor.XDjing.Ecosystems.ConstantsKt.ADS_EQ_ICON;
import static com.lanvetor.XDjing.Ecosystems.ConstantsKt.ADS_HOT_CUE;
import static com.lanvetor.XDjing.Ecosystems.ConstantsKt.ADS_LOOP;

public class VerticalLinearLayout  extends LinearLayout{

    /**
     * List position is the button index used by numOfBtn, the paint helpers and the click switch,
     * so the add order in onAttachedToWindow fixes which button is 0 to 3.
     */
    private ArrayList<BorderedButtonFX> buttonsArray;
    public VerticalLinearLayoutDelegate delegate;
    /**
     * After init it is changed only through setNumOfBtn, so the delegate hears each change.
     */
    private int numOfBtn;

    public VerticalLinearLayout(Context context) {
        super(context);
        init();
    }

    public VerticalLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        numOfBtn= -1;
        this.buttonsArray=new ArrayList<>();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Clearing keeps the list at four entries if the view is detached and attached again.
        buttonsArray.clear();

        buttonsArray.add((BorderedButtonFX)findViewById(R.id.vertical_panel_btn_1));
        buttonsArray.add((BorderedButtonFX)findViewById(R.id.vertical_panel_btn_2));
        buttonsArray.add((BorderedButtonFX)findViewById(R.id.vertical_panel_btn_3));
        buttonsArray.add((BorderedButtonFX)findViewById(R.id.vertical_panel_btn_4));

        for (BorderedButtonFX btn : buttonsArray) {

            btn.setOnClickListener(buttonClick);

            offButtonWithIndex(buttonsArray.indexOf(btn));
        }
    }

    private void offButtonWithIndex(int btnIndex) {

        BorderedButtonFX btn = buttonsArray.get(btnIndex);

        btn.setTextColor(ResourceData.getColor(getContext(),R.color.vertical_panel_btn_off_text_color));
        btn.setBackgroundColor(ResourceData.getColor(getContext(),R.color.clear_color));
    }

    private void onButtonWithIndex(int btnIndex) {

        BorderedButtonFX btn = buttonsArray.get(btnIndex);

        btn.setTextColor(ResourceData.getColor(getContext(),R.color.white_color));
        btn.setBackgroundColor(ResourceData.getColor(getContext(),R.color.vertical_panel_btn_on_color));
    }

    public void hideViews() {
        // The guard is needed because offButtonWithIndex(-1) would fail in get; the delegate is
        // still notified when nothing was selected.
        if (numOfBtn != -1) offButtonWithIndex(numOfBtn);
        setNumOfBtn(-1);
    }

    private void setNumOfBtn(int numOfBtn) {
        this.numOfBtn = numOfBtn;

        // The delegate is optional and gets this layout, not the index.
        if (this.delegate != null) {
            this.delegate.numOfBtnChanged(this);
        }
    }

    public int getNumOfBtn() {
        return this.numOfBtn;
    }

    View.OnClickListener buttonClick = new OnClickListener() {

        @Override
        public void onClick(View view) {

            // Reads this layout's clickable flag, so setClickable(false) on the strip blocks all
            // four buttons at once.
            if(!isClickable()) return;

            // Maps the clicked view to its position 0 to 3.
            final int btnIndex = buttonsArray.indexOf(view);

            // Clicking the selected button turns it off: with numOfBtn 2, a click on button 2
            // paints it off and sets -1.
            if (numOfBtn == btnIndex) {

                offButtonWithIndex(numOfBtn);
                setNumOfBtn(-1);
            } else {

                // Moving from button 1 to 3 paints 1 off first, then stores 3; on a first
                // selection nothing is off-painted.
                if (numOfBtn != -1) {
                    offButtonWithIndex(numOfBtn);
                }

                // The delegate is told of the new index before the button is painted on.
                setNumOfBtn(btnIndex);
                onButtonWithIndex(numOfBtn);

                DJManager djManager=DJManager.getInstance();

                // Ad events are posted only on selection, never on deselection, and only when the
                // deck manager reports no playback and no recording.
                switch (btnIndex){
                    case 0:
                        if(!djManager.isPlayersPlay()&&!djManager.isRecording()){
                            Log.e("fix_ADS","0 -> !djManager.isPlayersPlay() -> "+!djManager.isPlayersPlay()
                                    +" !djManager.isRecording() -> "+!djManager.isRecording());
                            AdsHelper.INSTANCE.postEvent(ADS_EFFECTS_ICON);
                        }
                        break;
                    case 1:
                        if(!djManager.isPlayersPlay()&&!djManager.isRecording()) {
                            Log.e("fix_ADS","1 -> !djManager.isPlayersPlay() -> "+!djManager.isPlayersPlay()
                                    +" !djManager.isRecording() -> "+!djManager.isRecording());
                            AdsHelper.INSTANCE.postEvent(ADS_EQ_ICON);
                        }
                        break;
                    case 2:
                        if(!djManager.isPlayersPlay()&&!djManager.isRecording()) {
                            Log.e("fix_ADS","2 -> !djManager.isPlayersPlay() -> "+!djManager.isPlayersPlay()
                                    +" !djManager.isRecording() -> "+!djManager.isRecording());
                            AdsHelper.INSTANCE.postEvent(ADS_LOOP);
                        }
                        break;
                    case 3:
                        if(!djManager.isPlayersPlay()&&!djManager.isRecording()) {
                            Log.e("fix_ADS","3 -> !djManager.isPlayersPlay() -> "+!djManager.isPlayersPlay()
                                    +" !djManager.isRecording() -> "+!djManager.isRecording());
                            AdsHelper.INSTANCE.postEvent(ADS_HOT_CUE);
                        }
                        break;
                }

            }
        }
    };


    public interface VerticalLinearLayoutDelegate {
        void numOfBtnChanged(VerticalLinearLayout v);
    }
}
