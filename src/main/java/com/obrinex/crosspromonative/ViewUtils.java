/*
 * Turns position strings and dp sizes into RelativeLayout parameters for banner views. The
 * position helpers choose a rule by substring, so "top_right" gives ALIGN_PARENT_TOP vertically
 * and ALIGN_PARENT_RIGHT horizontally. setSizeAndPosition then applies both rules, a size in
 * pixels and the same margin on all four sides.
 */
package com.obrinex.crosspromonative;

import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Positions ("top", "bottom", "left", "right", or else centred) to RelativeLayout rules, and
 * sizes in dp (-1 fills the parent).
 */
final class ViewUtils {
    private ViewUtils() {
    }

    /**
     * "top" is checked before "bottom", so a string that contains both aligns to the top; null or
     * neither word gives CENTER_VERTICAL.
     */
    static int verticalPosition(String position) {
        if (position != null && position.contains("top")) return RelativeLayout.ALIGN_PARENT_TOP;
        if (position != null && position.contains("bottom")) return RelativeLayout.ALIGN_PARENT_BOTTOM;
        return RelativeLayout.CENTER_VERTICAL;
    }

    static int horizontalPosition(String position) {
        if (position != null && position.contains("left")) return RelativeLayout.ALIGN_PARENT_LEFT;
        if (position != null && position.contains("right")) return RelativeLayout.ALIGN_PARENT_RIGHT;
        return RelativeLayout.CENTER_HORIZONTAL;
    }

    static int visible(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }

    /**
     * Same as the overload below, with a margin of zero.
     */
    static void setSizeAndPosition(View view, int width, int height, int horizontalRule, int verticalRule) {
        setSizeAndPosition(view, width, height, horizontalRule, verticalRule, 0);
    }

    static void setSizeAndPosition(View view, int width, int height, int horizontalRule, int verticalRule, int margin) {
        // Each dimension is converted on its own, so a width of -1 can fill the parent while the
        // height stays fixed.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(px(view, width), px(view, height));
        params.addRule(horizontalRule);
        params.addRule(verticalRule);
        int m = px(view, margin);
        params.setMargins(m, m, m, m);
        view.setLayoutParams(params);
    }

    /**
     * Converts dp to px with the view's display density and rounds to the nearest int; 10 dp at
     * density 2.0 gives 20 px. Any negative dp returns MATCH_PARENT, not only -1.
     */
    private static int px(View view, int dp) {
        if (dp < 0) return RelativeLayout.LayoutParams.MATCH_PARENT;
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                view.getResources().getDisplayMetrics()));
    }
}
