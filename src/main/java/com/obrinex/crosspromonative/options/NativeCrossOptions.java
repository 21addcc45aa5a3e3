/*
 * Immutable settings of the close cross: a colour int, a position string and an on/off flag, all
 * fixed at construction.
 */
package com.obrinex.crosspromonative.options;

/**
 * The close cross: its background colour and position.
 */
public class NativeCrossOptions {
    private final int backgroundColor;
    private final String position;
    private final boolean active;

    public NativeCrossOptions(int backgroundColor, String position, boolean active) {
        this.backgroundColor = backgroundColor;
        this.position = position;
        this.active = active;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public String getPosition() {
        return position;
    }

    public boolean isActive() {
        return active;
    }
}
