/*
 * Wraps a native three-band equaliser behind an int handle. The constructor asks native code to
 * create the effect, stores the returned handle in the inherited numOfEffect and tags the type as
 * EFFECT_3BAND_EQ, and every later method passes that handle along. The static block loads the
 * MADEngine library when the class is initialised, before any native method can run, and finalize
 * passes the handle to native delete when the object is collected.
 */
package com.example.superpoweredengine.MADEffects;

public class MAD3BandEQEffect extends MADEffects {

    public MAD3BandEQEffect() {
        this.effectsType = EffectsTypes.EFFECT_3BAND_EQ;
        this.numOfEffect = MAD3BandEQEffectCpp();
    }

    public void setGain(BandType type, float gain) {
        setGainCpp(this.numOfEffect, type.ordinal(), gain);
    }

    public float getGain(BandType type) {
        return getGainCpp(this.numOfEffect, type.ordinal());
    }

    @Override
    public void reset() {
        resetCpp(this.numOfEffect);
    }

    @Override
    public void setEnabled(boolean enable) {
        // Calls the base implementation first and then the native one; getEnabled reads the flag
        // back only from native code.
        super.setEnabled(enable);
        setEnabledCpp(this.numOfEffect, enable);
    }

    @Override
    public boolean getEnabled() {
        return getEnabledCpp(this.numOfEffect);
    }

    private native int MAD3BandEQEffectCpp();
    private native void setGainCpp(int numOfBandEQEffect, int bandtype, float gain);
    private native float getGainCpp(int numOfBandEQEffect, int bandtype);
    private native void resetCpp(int numOfBandEQEffect);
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


    /**
     * The ordinals are the band numbers sent to native code (LOW 0, MID 1, HIGH 2), so reordering
     * or inserting constants changes which band each call targets.
     */
    public enum BandType {
        LOW, MID, HIGH
    }
}
