/*
 * Wraps one native filter: the constructor creates it and keeps its id, each setter and getter
 * forwards that id with its value, and finalize deletes it. setEnabled updates the base class flag
 * and then native code, while getEnabled answers from native code only.
 */
package com.example.superpoweredengine.MADEffects;

/**
 * Filter backed by a native effect whose id is kept in numOfEffect.
 */
public class MADFilterEffect extends MADEffects {

    public MADFilterEffect() {
        this.effectsType = EffectsTypes.EFFECT_FILTER;
        this.numOfEffect = MADFilterEffectCpp();
    }

    public void setType(FilterType type) {
        // Passed as its ordinal, so the order of FilterType must match native code.
        setTypeCpp(this.numOfEffect, type.ordinal());
    }

    public void setFrequency(float frequency) {
        setFrequencyCpp(this.numOfEffect, frequency);
    }

    public float getFrequency() {
        return getFrequencyCpp(this.numOfEffect);
    }

    public void setSlope(float slope) {
        setSlopeCpp(this.numOfEffect, slope);
    }

    public void setDecibel(float decibel) {
        setDecibelCpp(this.numOfEffect, decibel);
    }

    public float getDecibel() {
        return getDecibelCpp(this.numOfEffect);
    }

    public void setResonance(float resonance) {
        setResonanceCpp(this.numOfEffect, resonance);
    }

    @Override
    public void reset() {
        resetCpp(this.numOfEffect);
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        setEnabledCpp(this.numOfEffect, enable);
    }

    @Override
    public boolean getEnabled() {
        return getEnabledCpp(this.numOfEffect);
    }

    private native int MADFilterEffectCpp();
    private native void setTypeCpp(int numOfEffect, int type);
    private native void setFrequencyCpp(int numOfEffect, float frequency);
    private native float getFrequencyCpp(int numOfEffect);
    private native void setSlopeCpp(int numOfEffect, float slope);
    private native void setDecibelCpp(int numOfEffect, float decibel);
    private native float getDecibelCpp(int numOfEffect);
    private native void setResonanceCpp(int numOfEffect, float resonance);
    private native void resetCpp(int numOfEffect);
    private native void setEnabledCpp(int numOfEffect, boolean enable);
    private native boolean getEnabledCpp(int numOfEffect);

    @Override
    protected void finalize() throws Throwable {
        // The garbage collector calls finalize at most once, and the native filter lives until
        // then, so a dropped filter keeps its native memory until a collection runs.
        delete(this.numOfEffect);
        super.finalize();
    }

    private native void delete(int numOfEffect);

    static {
        // Loaded on class initialization so the native methods above can resolve.
        System.loadLibrary("MADEngine");
    }


    public enum FilterType {
        /**
         * Ordinals run 0 to 3 in declaration order, so Filter_Resonant_Lowpass is sent as 2, and
         * inserting or reordering constants changes what native code receives.
         */
        Filter_LowShelf, Filter_HighShelf, Filter_Resonant_Lowpass, Filter_Resonant_Highpass
    }
}
