/*
 * Each effect is only a map of its last set values in MadNative; no audio is changed, and calls
 * after delete throw.
 */
package hoststubs;

import com.example.superpoweredengine.MADEffects.MAD3BandEQEffect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for libMADEngine's MAD3BandEQEffect: it keeps and returns the values set on it.
 */
@Implements(MAD3BandEQEffect.class)
public class ShadowMAD3BandEQEffect {

    @Implementation
    protected int MAD3BandEQEffectCpp() {
        return MadNative.newEffect();
    }

    @Implementation
    protected void setGainCpp(int numOfEffect, int band, float gain) {
        MadNative.effect(numOfEffect).put("Gain" + band, gain);
    }

    @Implementation
    protected float getGainCpp(int numOfEffect, int band) {
        Object value = MadNative.effect(numOfEffect).get("Gain" + band);
        return value == null ? 0 : (Float) value;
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
