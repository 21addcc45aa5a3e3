/*
 * A ConstraintLayout that hosts up to four effect panels, slides the chosen one into view and
 * forwards its sliders and buttons to a delegate. onAttachedToWindow finds the panels, fx and eq
 * sliders, and loop and loc buttons by ids built from names, wires each to the delegate and places
 * the panels. Until then the lists are empty, so methods that index them need the view attached.
 * setNumOfView picks the visible panel (-1 for none), and together with setBuying it decides
 * whether the unlock overlay shows. The host pushes state back through the value, loop and time
 * setters.
 */
package com.lanvetor.XDjing.VerticalPanel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanvetor.XDjing.CustomElements.LocButton;
import com.lanvetor.XDjing.CustomElements.LoopButton;
import com.lanvetor.XDjing.DataSource.DJManager;
import com.lanvetor.XDjing.Ecosystems.PreferencesHelper;
import com.lanvetor.XDjing.Ecosystems.PurchaseHelper;
import com.lanvetor.XDjing.R;
import com.lanvetor.XDjing.Sliders.HorizontalSlider;
import com.lanvetor.XDjing.Sliders.SliderView;
import com.lanvetor.XDjing.Sliders.VerticalSlider;

import java.util.ArrayList;

public class MainEffectView extends ConstraintLayout {

    /**
     * Callbacks from the panel controls; every index passed is the control's position in this
     * view's lists.
     */
    public interface MainEffectViewDelegate {
        void fxChanged(@NonNull MainEffectView mainEffectView, int index, float value);
        void eqChanged(@NonNull MainEffectView mainEffectView,int index, float value);
        void timeToLoop(@NonNull MainEffectView mainEffectView,DJManager.LoopPosition position);
        /**
         * Returns the new loop state, which the on/off button then displays through setIsOnLoop.
         */
        boolean loopOnOff(@NonNull MainEffectView mainEffectView);
        void timeToLoc(@NonNull MainEffectView mainEffectView,int index);
        void resetLoc(@NonNull MainEffectView mainEffectView,int index);
        void updateFxValues(@NonNull MainEffectView mainEffectView);
        void unlockButton(@NonNull MainEffectView mainEffectView);
    }

    public MainEffectView(Context context) {
        super(context);
        init();
    }

    public MainEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainEffectView(Context context, AttributeSet attrs, int defaultStyles) {
        super(context, attrs, defaultStyles);
        init();
    }



    /**
     * Index of the visible panel; -1 means none is shown.
     */
    private int numOfView;
    /**
     * When true, hidden panels sit one view width to the right instead of the left.
     */
    private boolean mirrored;

    private ArrayList<ViewGroup> linearLayouts;
    private ArrayList<HorizontalSlider> fxSliders;
    private ArrayList<VerticalSlider> eqSliders;
    private ArrayList<LoopButton> loopButtons;
    private ArrayList<LocButton> locButtons;
    private Button loopOnOffBtn;
    private int themeColor;
    private int themeNum;
    private Button unlockBtn;
    /**
     * Panels 0 and 1 are gated by isFxEqBuy, panels 2 and 3 by isLoopLocBuy; see updateUnlockView.
     */
    private boolean isFxEqBuy;
    private boolean isLoopLocBuy;
    private ConstraintLayout unlockView;

    private void init() {
        numOfView = -1;
        mirrored = false;

        linearLayouts = new ArrayList<>();
        fxSliders = new ArrayList<>();
        eqSliders = new ArrayList<>();
        loopButtons = new ArrayList<>();
        locButtons = new ArrayList<>();

        themeColor = -1;
        themeNum = 0;

        isFxEqBuy = false;
        isLoopLocBuy = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        //find views and add on arrays LinearLayout
        linearLayouts.clear();
        // Each list is cleared first so a repeated attach does not add views twice; ids
        // effect_view_0 to effect_view_3 are resolved by name and any not found is skipped.
        for (int i = 0; i < 4; i++) {
            ViewGroup linearLayout = findViewById(getResources().getIdentifier("effect_view_" + i, "id", getContext().getPackageName()));
            if (linearLayout != null) linearLayouts.add(linearLayout);
        }

        //find horizontal sliders and add on arrays
        fxSliders.clear();
        for (int i = 0; i < 6; i++) {
            HorizontalSlider slider = findViewById(getResources().getIdentifier("fx_slider_" + i, "id", getContext().getPackageName()));
            if (slider != null) {
                fxSliders.add(slider);
                final MainEffectView mainEffectView = this;
                slider.setSliderDelegate(new SliderView.SliderDelegate() {
                    @Override
                    public void sliderValueChanged(@NonNull SliderView sliderView) {
                        if (delegate != null) {
                            // The index is the slider's position in fxSliders, which matches the
                            // id suffix only while every lower-numbered slider was found.
                            delegate.fxChanged(
                                    mainEffectView,
                                    fxSliders.indexOf(sliderView),
                                    sliderView.getValue()
                            );
                        }
                    }
                });
            }
        }

        //find vertical sliders and add on arrays
        eqSliders.clear();
        for (int i = 0; i < 4; i++) {
            VerticalSlider slider = findViewById(getResources().getIdentifier("eq_slider_" + i, "id", getContext().getPackageName()));
            if (slider != null) {
                eqSliders.add(slider);
                final MainEffectView mainEffectView = this;
                slider.setSliderDelegate(new SliderView.SliderDelegate() {
                    @Override
                    public void sliderValueChanged(@NonNull SliderView sliderView) {
                        if (delegate != null) {
                            delegate.eqChanged(
                                    mainEffectView,
                                    eqSliders.indexOf(sliderView),
                                    sliderView.getValue()
                            );
                        }
                    }
                });
            }
        }

        //find loop buttons and add on loopButtons
        loopButtons.clear();
        for (int i = 0; i < 2; i++) {
            LoopButton button = findViewById(getResources().getIdentifier("loop_" + i, "id", getContext().getPackageName()));
            if (button != null) {
                loopButtons.add(button);
                final MainEffectView mainEffectView = this;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (delegate != null) {
                            // A position of 0 or 1 is used as the LoopPosition ordinal;
                            // setTimeToLoopPosition maps back through ordinal the same way.
                            int index = loopButtons.indexOf(v);

                            delegate.timeToLoop(
                                    mainEffectView,
                                    DJManager.LoopPosition.values()[index]
                            );
                        }
                    }
                });
            }
        }

        //find loop on/off button
        final MainEffectView mainEffectView = this;
        // loop_btn, reset_fx, reset_eq and unlock_btn are looked up without null checks, so the
        // layout must contain them.
        loopOnOffBtn = findViewById(R.id.loop_btn);
        loopOnOffBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    // The delegate toggles looping and returns the new state; the button changes
                    // text and icon only after that answer.
                    boolean newIsOn = delegate.loopOnOff(mainEffectView);
                    setIsOnLoop(newIsOn);
                }
            }
        });

        //find loc buttons and add on locButtons
        locButtons.clear();
        for (int i = 0; i < 4; i++) {
            LocButton button = findViewById(getResources().getIdentifier("loc_" + i, "id", getContext().getPackageName()));
            if (button != null) {
                locButtons.add(button);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (delegate != null) {
                            int index = locButtons.indexOf(v);
                            delegate.timeToLoc(
                                    mainEffectView,
                                    index
                            );
                        }
                    }
                });
                // Tapping the cross asks the delegate to reset that loc slot instead of jumping to
                // it.
                button.setOnCrossListener(new LocButton.OnCrossListener() {
                    @Override
                    public void tapOnCross(@NonNull LocButton button) {
                        if (delegate != null) {
                            int index = locButtons.indexOf(button);
                            delegate.resetLoc(
                                    mainEffectView,
                                    index
                            );
                        }
                    }
                });
        }
        }

        // themeColor starts at -1, so this passes even when no color was set, and the controls
        // then get -1, opaque white as an ARGB int. Setting the color before attach only stored
        // it, since the lists were empty; here it reaches the controls.
        if (themeColor != 0) setThemeColor(themeColor);

        // Places the panels for the current numOfView without animation.
        updateAllViewsPosition();

        // Reset returns every fx slider to its default value; each change goes through the slider
        // delegate to fxChanged.
        findViewById(R.id.reset_fx).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                for (HorizontalSlider sl : fxSliders) {
                    sl.setValue(sl.getDefValue());
                }
            }
        });

        findViewById(R.id.reset_eq).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                for (VerticalSlider sl : eqSliders) {
                    sl.setValue(sl.getDefValue());
                }
            }
        });

        unlockBtn = findViewById(R.id.unlock_btn);
        unlockBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.unlockButton(mainEffectView);
                }
            }
        });

        unlockView = findViewById(R.id.unlock_view);
        updateUnlockView();

        // Success and failure both refresh the overlay, so it reflects the purchase state after
        // either outcome.
        PurchaseHelper.INSTANCE.setOnPayment(new PurchaseHelper.OnPaymentListener() {
            @Override
            public void successPayment() {
                updateUnlockView();
            }

            @Override
            public void failurePayment() {
                updateUnlockView();
            }
        });

        // Called last so sliders and buttons are wired before the host pushes current values in.
        if (delegate != null) {
            delegate.updateFxValues(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Re-placing on each layout keeps hidden panels exactly one current width off screen after
        // a size change.
        updateAllViewsPosition();
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
        updateAllViewsPosition();
    }

    private void updateAllViewsPosition() {
        for (int i = 0; i < linearLayouts.size(); i++) {
            if (numOfView == i) {
                showEffectView(i, false);
            } else {
                hideEffectView(i, false);
            }

        }

        // The layout is clickable only while a panel shows, so it consumes touches on its empty
        // area only then.
        setClickable(numOfView != -1);
    }

    public void setNumOfView(int numOfView) {
        // Changing to the same index does nothing; otherwise the old panel slides out and the new
        // one in, each over 300 ms, and -1 just hides.
        if (this.numOfView != numOfView) {
            if (this.numOfView > -1) {
                hideEffectView(this.numOfView, true);
            }

            this.numOfView = numOfView;

            if (this.numOfView > -1) {
                showEffectView(this.numOfView, true);
            }

            setClickable(this.numOfView != -1);

            // The overlay is refreshed only while PreferencesHelper reports no purchase.
            if (!PreferencesHelper.Companion.getInstance(getContext()).isPurchase()) {
                updateUnlockView();
            }
        }
    }

    private void showEffectView(int numOfView, boolean animate) {
        // Before attachment the list is empty; onAttachedToWindow places the panels then.
        if (numOfView >= linearLayouts.size()) return;
        ViewGroup viewGroup = linearLayouts.get(numOfView);
        if (viewGroup != null) {
            changePositinOfView(viewGroup, 0, 1.0f, animate);
        }
    }

    private void hideEffectView(int numOfView, boolean animate) {
        if (numOfView >= linearLayouts.size()) return;
        ViewGroup viewGroup = linearLayouts.get(numOfView);
        // Example: width 400 px moves a hidden panel to x = -400, or to 400 when mirrored; alpha
        // goes to 0.
        changePositinOfView(viewGroup, mirrored ? getWidth() : -getWidth(), 0, animate);
    }

    private void changePositinOfView(
            @NonNull ViewGroup viewGroup,
            int x,
            float alpha,
            boolean animate
    ) {
        // A 1 ms duration makes the non-animated case a near-instant jump; animate raises it to
        // 300 ms, and translation and alpha run together on one animator.
        viewGroup.animate().setDuration(1);
        if (animate) viewGroup.animate().setDuration(300);
        viewGroup.animate().translationX(x);
        viewGroup.animate().alpha(alpha);
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;

        // Applies to controls found so far; the stored color is reapplied on attach.
        for (HorizontalSlider sl : fxSliders) {
            sl.setSliderOnColor(themeColor);
            sl.setSliderOnColorLess(themeColor);
        }

        for (VerticalSlider sl : eqSliders) {
            sl.setSliderOnColor(themeColor);
            sl.setSliderOnColorLess(themeColor);
        }

        for (LoopButton lb : loopButtons) {
            lb.setOnColor(themeColor);
        }

        for (LocButton lb : locButtons) {
            lb.setOnColor(themeColor);
        }
    }

    public void setThemeNum(int themeNum) {
        // Only picks the loop-on icon, on the next setIsOnLoop call.
        this.themeNum = themeNum;
    }

    public void setFxSlidersValue(int index, float value) {
        // index must be within fxSliders, or ArrayList.get throws, including before attach when
        // the list is empty.
        HorizontalSlider sl = fxSliders.get(index);
        if (sl != null) sl.setValue(value);
    }

    public void setEqSlidersValue(int index, float value) {
        VerticalSlider sl = eqSliders.get(index);
        if (sl != null) sl.setValue(value);
    }

    public void setTimeToLoopPosition(
            int time,
            DJManager.LoopPosition loopPosition) {
        int index = loopPosition.ordinal();
        // The ordinal doubles as the list position; only an empty list is guarded.
        if (loopButtons.size() != 0) loopButtons.get(index).setTime(time);
    }

    /**
     * Uses loopOnOffBtn, which is assigned in onAttachedToWindow.
     */
    public void setIsOnLoop(boolean isOn) {
        Drawable drawable;
        if (isOn) {
            loopOnOffBtn.setText(getContext().getString(R.string.on));
            if (themeNum == 0) {
                drawable = getContext().getResources().getDrawable(R.drawable.icn_loop_on_first);
            } else {
                drawable = getContext().getResources().getDrawable(R.drawable.icn_loop_on_second);
            }
        } else {
            loopOnOffBtn.setText(getContext().getString(R.string.off));
            drawable = getContext().getResources().getDrawable(R.drawable.icn_loop_off);
        }

        // setCompoundDrawables needs explicit bounds: a 60 x 60 px icon offset 20 px from the left
        // of its slot.
        drawable.setBounds(20, 0, 80, 60);
        loopOnOffBtn.setCompoundDrawables(drawable, null, null, null);
    }

    public void setTimeToLoc(int time, int index) {
        // index is a position in locButtons; only an empty list is guarded.
        if (locButtons.size() != 0) locButtons.get(index).setTime(time);
    }

    public int getNumOfView() {
        return numOfView;
    }

    public void setBuying(boolean isFxEq, boolean isLoopLoc) {
        this.isFxEqBuy = isFxEq;
        this.isLoopLocBuy = isLoopLoc;

        // Loop and loc buttons accept clicks only when isLoopLoc is true.
        for (LoopButton loop : loopButtons) {
            loop.setClickable(isLoopLoc);
        }

        for (LocButton loc : locButtons) {
            loc.setClickable(isLoopLoc);
        }

        if (!PreferencesHelper.Companion.getInstance(getContext()).isPurchase()) {
            updateUnlockView();
        }
    }

    private void updateUnlockView() {
        // Example: numOfView 1 with isFxEqBuy false gives true, so the overlay fades in; numOfView
        // 3 with isLoopLocBuy true gives false. For -1 the result is always false.
        boolean isEnable = numOfView >= 0;
        if (numOfView < 2 && isFxEqBuy) isEnable = false;
        if (numOfView >= 2 && isLoopLocBuy) isEnable = false;

        if (unlockView != null) {
            unlockView.animate().setDuration(300);
            unlockView.animate().alpha(isEnable ? 1.0f : 0.0f);
            // Clickability follows visibility so a faded-out overlay does not block the controls
            // beneath it.
            unlockView.setClickable(isEnable);
        }

        if (unlockBtn != null) unlockBtn.setClickable(isEnable);
    }

    //MARK: Delegate
    private MainEffectViewDelegate delegate;

    /**
     * May be null; each callback checks before calling it.
     */
    public void setDelegate(MainEffectViewDelegate delegate) {
        this.delegate = delegate;
    }
}
