/*
 * Each native call stores or reads a value in the MadNative map for the effect number, so no
 * flanging is applied to any audio, unlike the native effect.
 */
package hoststubs;

import com.example.superpoweredengine.MADEffects.MADFlangerEffect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for libMADEngine's MADFlangerEffect: it keeps and returns the values set on it.
 */
@Implements(MADFlangerEffect.class)
public class ShadowMADFlangerEffect {

    @Implementation
    protected int MADFlangerEffectCpp() {
        return MadNative.newEffect();
    }

    @Implementation
    protected void setDepthCpp(int numOfEffect, float value) {
        MadNative.effect(numOfEffect).put("Depth", value);
    }

    @Implementation
    protected void setLFOBeatsCpp(int numOfEffect, float value) {
        MadNative.effect(numOfEffect).put("LFOBeats", value);
    }

    @Implementation
    protected void setStereoCpp(int numOfEffect, boolean value) {
        MadNative.effect(numOfEffect).put("Stereo", value);
    }

    @Implementation
    protected void setWetCpp(int numOfEffect, float value) {
        MadNative.effect(numOfEffect).put("Wet", value);
    }

    @Implementation
    protected float getWetCpp(int numOfEffect) {
        Object value = MadNative.effect(numOfEffect).get("Wet");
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
