/*
 * Wraps one native echo: the constructor asks native code for a new effect and keeps the returned
 * id, every setter, getter, reset and enable call passes that id back, and finalize deletes the
 * native effect when the object is collected. The enabled flag is written to both the base class
 * and native code, but read back only from native code.
 */
package com.example.superpoweredengine.MADEffects;

/**
 * Echo backed by a native effect; its delay follows the BPM of the player it is added to.
 */
public class MADEchoEffect extends MADEffects {

    public MADEchoEffect() {
        this.effectsType = EffectsTypes.EFFECT_ECHO;
        this.numOfEffect = MADEchoEffectCpp();
    }

    public void setMix(float mix) {
        setMixCpp(this.numOfEffect, mix);
    }

    public float getMix() {
        return getMixCpp(this.numOfEffect);
    }

    public void setBeats(float beats) {
        setBeatsCpp(this.numOfEffect, beats);
    }

    public void setDecay(float decay) {
        setDecayCpp(this.numOfEffect, decay);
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

    private native int MADEchoEffectCpp();
    private native void setMixCpp(int numOfEffect, float mix);
    private native float getMixCpp(int numOfEffect);
    private native void setBeatsCpp(int numOfEffect, float beats);
    private native void setDecayCpp(int numOfEffect, float decay);
    private native void resetCpp(int numOfEffect);
    private native void setEnabledCpp(int numOfEffect, boolean enable);
    private native boolean getEnabledCpp(int numOfEffect);

    @Override
    protected void finalize() throws Throwable {
        delete(this.numOfEffect);
        super.finalize();
    }

    private native void delete(int numOfEffect);

    static {
        // Runs when the class is first initialized, so the library is loaded before any native
        // method here is called; without it those calls throw UnsatisfiedLinkError.
        System.loadLibrary("MADEngine");
    }
}
