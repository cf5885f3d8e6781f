/*
 * Passes a layout direction through to the given drawable.
 */
package com.quaderel.gzyytbx.columns.diandu;

import android.graphics.drawable.Drawable;

public abstract class DrawableUtils {

    public static void setLayoutDirection(Drawable drawable, int direction) {
        drawable.setLayoutDirection(direction);
    }

}
