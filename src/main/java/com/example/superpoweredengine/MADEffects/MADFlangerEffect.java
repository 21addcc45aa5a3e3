/*
 * Wraps one native flanger: the constructor creates it and stores its id, and the depth, LFO
 * beats, stereo and wet setters pass that id straight to native code with their value. Wet is the
 * only parameter this class can read back. finalize deletes the native flanger once the object is
 * collected.
 */
package com.example.superpoweredengine.MADEffects;

/**
 * Flanger backed by a native effect whose id is kept in numOfEffect.
 */
public class MADFlangerEffect extends MADEffects {

    public MADFlangerEffect() {
        this.effectsType = EffectsTypes.EFFECT_FLANGER;
        this.numOfEffect = MADFlangerEffectCpp();
    }

    public void setDepth(float depth) {
        setDepthCpp(this.numOfEffect, depth);
    }

    public void setLFOBeats(float LFOBeats) {
        setLFOBeatsCpp(this.numOfEffect, LFOBeats);
    }

    public void setStereo(boolean stereo) {
        setStereoCpp(this.numOfEffect, stereo);
    }

    public void setWet(float wet) {
        setWetCpp(this.numOfEffect, wet);
    }

    public float getWet() {
        return getWetCpp(this.numOfEffect);
    }

    @Override
    public void reset() {
        resetCpp(this.numOfEffect);
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        // The Java flag is set first, then native code; getEnabled below reads only the native
        // side.
        setEnabledCpp(this.numOfEffect, enable);
    }

    @Override
    public boolean getEnabled() {
        return getEnabledCpp(this.numOfEffect);
    }

    private native int MADFlangerEffectCpp();
    private native void setDepthCpp(int numOfEffect, float depth);
    private native void setLFOBeatsCpp(int numOfEffect, float LFOBeats);
    private native void setStereoCpp(int numOfEffect, boolean stereo);
    private native void setWetCpp(int numOfEffect, float wet);
    private native float getWetCpp(int numOfEffect);
    private native void resetCpp(int numOfEffect);
    private native void setEnabledCpp(int numOfEffect, boolean enable);
    private native boolean getEnabledCpp(int numOfEffect);

    @Override
    protected void finalize() throws Throwable {
        // The id is passed to delete only from finalize, which the runtime calls at most once per
        // object.
        delete(this.numOfEffect);
        super.finalize();
    }

    private native void delete(int numOfEffect);

    static {
        System.loadLibrary("MADEngine");
    }
}
