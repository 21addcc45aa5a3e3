/*
 * Keeps each reverb instance's settings in a map held by MadNative under the number
 * MADReverbEffectCpp returns, so each getter returns the value last set, or its default.
 */
package hoststubs;

import com.example.superpoweredengine.MADEffects.MADReverbEffect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for libMADEngine's MADReverbEffect: it keeps and returns the values set on it.
 */
@Implements(MADReverbEffect.class)
public class ShadowMADReverbEffect {

    @Implementation
    protected int MADReverbEffectCpp() {
        return MadNative.newEffect();
    }

    @Implementation
    protected void setMixCpp(int numOfEffect, float value) {
        MadNative.effect(numOfEffect).put("Mix", value);
    }

    @Implementation
    protected float getMixCpp(int numOfEffect) {
        Object value = MadNative.effect(numOfEffect).get("Mix");
        return value == null ? 0 : (Float) value;
    }

    @Implementation
    protected void setWidthCpp(int numOfEffect, float value) {
        MadNative.effect(numOfEffect).put("Width", value);
    }

    @Implementation
    protected void setDampCpp(int numOfEffect, float value) {
        MadNative.effect(numOfEffect).put("Damp", value);
    }

    @Implementation
    protected void setRoomSizeCpp(int numOfEffect, float value) {
        MadNative.effect(numOfEffect).put("RoomSize", value);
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
