/*
 * Immutable colour and line width of the banner's progress line, both plain ints stored unchecked.
 */
package com.obrinex.crosspromonative.options;

/**
 * The progress line under or over the banner.
 */
public class NativeProgressOptions {
    private final int color;
    private final int widthOfProgressLine;

    public NativeProgressOptions(int color, int widthOfProgressLine) {
        this.color = color;
        this.widthOfProgressLine = widthOfProgressLine;
    }

    public int getColor() {
        return color;
    }

    public int getWidthOfProgressLine() {
        return widthOfProgressLine;
    }
}
