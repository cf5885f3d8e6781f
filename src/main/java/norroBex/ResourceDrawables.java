/*
 * Static pass-throughs that load a drawable from Resources with a given theme, optionally for a
 * specific screen density.
 */
package norroBex;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Abstract and stateless; it is used only through its static methods.
 */
public abstract class ResourceDrawables {

    public static Drawable getDrawable(final Resources resources, final int id,
            final Resources.Theme theme) {
        return resources.getDrawable(id, theme);
    }

    public static Drawable getDrawableForDensity(final Resources resources, final int id, final int density,
            final Resources.Theme theme) {
        return resources.getDrawableForDensity(id, density, theme);
    }
}
