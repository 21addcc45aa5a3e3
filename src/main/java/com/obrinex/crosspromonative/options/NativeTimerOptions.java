/*
 * Immutable countdown settings, fixed at construction and read through getters. Nothing is
 * validated, so a zero or negative duration, or a null position, passes through as given.
 */
package com.obrinex.crosspromonative.options;

/**
 * The countdown: its duration in seconds, position ("top_right" and the like), line and text.
 */
public class NativeTimerOptions {
    private final int durationTime;
    /**
     * If ViewUtils reads this string, its substring tests turn "top_right" into top and right
     * alignment; a string without those words is centred on both axes.
     */
    private final String position;
    private final int indentFromEdgeOfTimerLine;
    private final int colorOfTimerLine;
    private final int widthOfTimerLine;
    private final int textColorOfNumber;
    private final boolean active;

    public NativeTimerOptions(int durationTime, String position, int indentFromEdgeOfTimerLine, int colorOfTimerLine,
                              int widthOfTimerLine, int textColorOfNumber, boolean active) {
        this.durationTime = durationTime;
        this.position = position;
        this.indentFromEdgeOfTimerLine = indentFromEdgeOfTimerLine;
        this.colorOfTimerLine = colorOfTimerLine;
        this.widthOfTimerLine = widthOfTimerLine;
        this.textColorOfNumber = textColorOfNumber;
        this.active = active;
    }

    public int getDurationTime() {
        return durationTime;
    }

    public String getPosition() {
        return position;
    }

    public int getIndentFromEdgeOfTimerLine() {
        return indentFromEdgeOfTimerLine;
    }

    public int getColorOfTimerLine() {
        return colorOfTimerLine;
    }

    public int getWidthOfTimerLine() {
        return widthOfTimerLine;
    }

    public int getTextColorOfNumber() {
        return textColorOfNumber;
    }

    public boolean isActive() {
        return active;
    }
}
