/*
 * Resolves a color resource ID to a packed color int through ResourcesCompat, without passing a
 * theme.
 */
package com.lanvetor.XDjing.DataSource;

import android.content.Context;
import android.content.res.Resources;

import androidx.core.content.res.ResourcesCompat;

public class ResourceData {
    public static int getColor(Context ctx, int id) {
        Resources resources = ctx.getResources();
        return ResourcesCompat.getColor(resources, id, null);
    }
}
