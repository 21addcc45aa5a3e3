/*
 * Only stores values in MadNative's map; nothing filters audio, getters return 0 when unset, and
 * Type, Slope and Resonance have no getter here.
 */
package hoststubs;

import com.example.superpoweredengine.MADEffects.MADFilterEffect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for libMADEngine's MADFilterEffect: it keeps and returns the values set on it.
 */
@Implements(MADFilterEffect.class)
public class ShadowMADFilterEffect {

    @Implementation
    protected int MADFilterEffectCpp() {
        return MadNative.newEffect();
    }

    @Implementation
    protected void setTypeCpp(int numOfEffect, int value) {
        MadNative.effect(numOfEffect).put("Type", value);
    }

    @Implementation
    protected void setFrequencyCpp(int numOfEffect, float value) {
        MadNative.effect(numOfEffect).put("Frequency", value);
    }

    @Implementation
    protected float getFrequencyCpp(int numOfEffect) {
        Object value = MadNative.effect(numOfEffect).get("Frequency");
        return value == null ? 0 : (Float) value;
    }

    @Implementation
    protected void setSlopeCpp(int numOfEffect, float value) {
        MadNative.effect(numOfEffect).put("Slope", value);
    }

    @Implementation
    protected void setDecibelCpp(int numOfEffect, float value) {
        MadNative.effect(numOfEffect).put("Decibel", value);
    }

    @Implementation
    protected float getDecibelCpp(int numOfEffect) {
        Object value = MadNative.effect(numOfEffect).get("Decibel");
        return value == null ? 0 : (Float) value;
    }

    @Implementation
    protected void setResonanceCpp(int numOfEffect, float value) {
        MadNative.effect(numOfEffect).put("Resonance", value);
    }

    @Implementation
    protected void resetCpp(int numOfEffect) {
        MadNative.effect(numOfEffect).clear();
    }

    @Implementation
    protected void setEnabledCpp(int numOfEffect, boolean enable) {
        MadNative.effect(numOfEffect).put("Enabled", enable);
    }

    @Implementation
    protected boolean getEnabledCpp(int numOfEffect) {
        return Boolean.TRUE.equals(MadNative.effect(numOfEffect).get("Enabled"));
    }

    @Implementation
    protected void delete(int numOfEffect) {
        synchronized (MadNative.class) {
            MadNative.effects.remove(numOfEffect);
        }
    }
}
