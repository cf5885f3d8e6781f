/*
 * Builds ripple ColorStateLists from a base color list and checks state sets for ripple-related
 * states. buildRippleColor reads the base list's selected-and-pressed and pressed colors, doubles
 * their alpha and packs them into a two-entry list. ensureValidDefaultColor swaps null for a
 * transparent list and only logs a warning on older API levels.
 */
package app.ui.colors;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.StateSet;

import androidx.core.graphics.ColorUtils;

/**
 * Utilities for ripple color
 */
public abstract class RippleColorUtils {

    public static final int[] PRESSED_STATE_SET = new int[]{android.R.attr.state_pressed};
    public static final int[] SELECTED_PRESSED_STATE_SET = new int[]{android.R.attr.state_selected,
            android.R.attr.state_pressed};
    public static final int[] SELECTED_STATE_SET = new int[]{android.R.attr.state_selected};
    public static final int[] ENABLED_PRESSED_STATE_SET = new int[]{android.R.attr.state_enabled,
            android.R.attr.state_pressed};
    public static final String TAG = RippleColorUtils.class.getSimpleName();

    /**
     * Returns true only when the set has state_enabled and at least one of focused, pressed or
     * hovered; an empty set gives false.
     */
    public static boolean hasEnabledAndActiveState(int[] stateSet) {
        boolean hasEnabledState = false;
        boolean hasActiveStates = false;

        for (int state : stateSet) {
            if (state == android.R.attr.state_enabled) {
                hasEnabledState = true;
                continue;
            }

            if (state == android.R.attr.state_focused
                    || state == android.R.attr.state_pressed
                    || state == android.R.attr.state_hovered) {
                hasActiveStates = true;
            }
        }

        return hasEnabledState && hasActiveStates;
    }

    public static ColorStateList buildRippleColor(ColorStateList baseColor) {
        int selectedColor = baseColor != null ? baseColor.getColorForState(SELECTED_PRESSED_STATE_SET,
                baseColor.getDefaultColor()) : Color.TRANSPARENT;

        // Alpha is doubled and capped, so 64 becomes 128 and 200 becomes 255; a transparent color
        // stays at 0.
        int rippleSelectedColor = ColorUtils.setAlphaComponent(selectedColor,
                Math.min(Color.alpha(selectedColor) * 2, 255));
        // ColorStateList uses the first matching set, and StateSet.NOTHING matches any state, so
        // the selected entry must stay first.
        int[][] stateSets = {SELECTED_STATE_SET, StateSet.NOTHING};
        int pressedColor = baseColor != null
                ? baseColor.getColorForState(PRESSED_STATE_SET, baseColor.getDefaultColor()) : Color.TRANSPARENT;
        int ripplePressedColor = ColorUtils.setAlphaComponent(pressedColor,
                Math.min(Color.alpha(pressedColor) * 2, 255));
        int[] rippleColors = {rippleSelectedColor, ripplePressedColor};
        return new ColorStateList(stateSets, rippleColors);
    }

    public static ColorStateList ensureValidDefaultColor(ColorStateList colorStateList) {
        if (colorStateList != null) {
            // Warns on API 27 and below when the default is fully transparent but the
            // enabled-and-pressed color is not; the list is returned unchanged either way.
            if (Build.VERSION.SDK_INT <= 27 && Color.alpha(colorStateList.getDefaultColor()) == Color.TRANSPARENT &&
                    Color.alpha(colorStateList.getColorForState(ENABLED_PRESSED_STATE_SET, Color.TRANSPARENT)) != Color.TRANSPARENT) {
                Log.w(TAG, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
            }

            return colorStateList;

        } else {
            return ColorStateList.valueOf(Color.TRANSPARENT);
        }
    }
}
