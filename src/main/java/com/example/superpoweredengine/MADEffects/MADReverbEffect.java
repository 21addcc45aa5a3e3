/*
 * Wraps one native reverb: the constructor creates it and keeps its id, the mix, width, damp and
 * room size setters forward that id and their value to native code, and mix alone can be read
 * back. finalize deletes the native reverb when the object is collected.
 */
package com.example.superpoweredengine.MADEffects;

/**
 * Reverb backed by a native effect whose id is kept in numOfEffect.
 */
public class MADReverbEffect extends MADEffects {

    public MADReverbEffect() {
        this.effectsType = EffectsTypes.EFFECT_REVERB;
        // Assigned here and never reassigned in this class, so every call on this object reaches
        // the same native reverb.
        this.numOfEffect = MADReverbEffectCpp();
    }

    public void setMix(float mix) {
        setMixCpp(this.numOfEffect, mix);
    }

    public float getMix() {
        return getMixCpp(this.numOfEffect);
    }

    public void setWidth(float width) {
        setWidthCpp(this.numOfEffect, width);
    }

    public void setDamp(float damp) {
        setDampCpp(this.numOfEffect, damp);
    }

    public void setRoomSize(float roomSize) {
        setRoomSizeCpp(this.numOfEffect, roomSize);
    }

    @Override
    public void reset() {
        resetCpp(this.numOfEffect);
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        // Sets the base class flag before the native flag; getEnabled reads only the native one.
        setEnabledCpp(this.numOfEffect, enable);
    }

    @Override
    public boolean getEnabled() {
        return getEnabledCpp(this.numOfEffect);
    }

    private native int MADReverbEffectCpp();
    private native void setMixCpp(int numOfEffect, float mix);
    private native float getMixCpp(int numOfEffect);
    private native void setWidthCpp(int numOfEffect, float width);
    private native void setDampCpp(int numOfEffect, float damp);
    private native void setRoomSizeCpp(int numOfEffect, float roomSize);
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
        System.loadLibrary("MADEngine");
    }
}
