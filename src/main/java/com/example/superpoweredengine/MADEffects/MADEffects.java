package com.example.superpoweredengine.MADEffects;

/**
 * Base of the native effects: each subclass creates its native effect and keeps its id in
 * numOfEffect, and deletes it in its own finalize.
 */
public abstract class MADEffects {

    protected int numOfEffect;
    protected EffectsTypes effectsType;
    private boolean enabled;

    public int getNumOfEffect() {
        return numOfEffect;
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public abstract void reset();

    public enum EffectsTypes {
        EFFECT_FILTER, EFFECT_ECHO, EFFECT_REVERB, EFFECT_FLANGER, EFFECT_3BAND_EQ
    }
}
