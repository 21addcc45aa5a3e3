/*
 * Converts between normalized slider positions and effect or EQ parameter values. Each pair of
 * methods applies the same linear factors, so that one method reverses the other, and any id
 * without a case passes the value through unchanged.
 */
package com.lanvetor.XDjing.DataSource;

public class EffectsValueGenerator {

    /**
     * For ids 0 and 1, negative positions scale by 60 and positive positions by 10, so -0.5
     * becomes -30 and 0.5 becomes 5. For id 2, 0.5 becomes 400.
     */
    public static float getFXValueFromSlider(int id, float sliderValue) {
        switch (id) {
            case 0:
            case 1:
                float coef = 60;
                if (sliderValue > 0) {
                    coef = 10;
                }
                return coef * sliderValue;
            case 2:
                float cof = 800;
                return cof * sliderValue;

            default:
                return sliderValue;
        }
    }

    /**
     * This reverses getFXValueFromSlider using the same sign rule, so -30 becomes -0.5 and 5
     * becomes 0.5.
     */
    public static float getSliderValueFromFX(int id, float value) {
        switch (id) {
            case 0:
            case 1:
                float cof = 60;
                if (value > 0) {
                    cof = 10;
                }
                return value / cof;
            case 2:
                float mn = 800;
                return value / mn;

            default:
                return value;
        }
    }

    /**
     * For id 3, the magnitude of the slider is mapped onto 20 to 20000, so 0.5 becomes 0.5 * 19980
     * + 20 = 10010. A slider value of -0.5 gives the same result.
     */
    public static float getEQValueFromSlider(int id, float sliderValue) {
        switch (id) {
            case 3:
                float mnimum = 20;
                float all = 20000 - mnimum;
                return Math.abs(sliderValue * all) + mnimum;
            default:
                return sliderValue;
        }
    }

    /**
     * This reverses the id 3 mapping, so 10010 becomes 0.5. Any value below 20 gives a negative
     * position.
     */
    public static float getSliderValueFromEQ(int id, float value) {
        switch (id) {
            case 3:
                float mnimum = 20;
                float all = 20000 - mnimum;
                return (value - mnimum) / all;
            default:
                return value;
        }
    }
}
