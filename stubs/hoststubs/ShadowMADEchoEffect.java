/*
 * Values are only stored in MadNative's map; unset getters return 0 and false, and resetCpp clears
 * the enabled flag too.
 */
package hoststubs;

import com.example.superpoweredengine.MADEffects.MADEchoEffect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for libMADEngine's MADEchoEffect: it keeps and returns the values set on it.
 */
@Implements(MADEchoEffect.class)
public class ShadowMADEchoEffect {

    @Implementation
    protected int MADEchoEffectCpp() {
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
    protected void setBeatsCpp(int numOfEffect, float value) {
        MadNative.effect(numOfEffect).put("Beats", value);
    }

    @Implementation
    protected void setDecayCpp(int numOfEffect, float value) {
        MadNative.effect(numOfEffect).put("Decay", value);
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
