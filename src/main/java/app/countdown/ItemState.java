/*
 * Mutable state for one item: its container view, text, label, index, checked and selected flags
 * and an animation drawable that starts null.
 */
package app.countdown;

import android.widget.LinearLayout;

import com.quaderel.gzyytbx.utilitis.TimedAnimationDrawable;

public final class ItemState {
    public boolean checked = false;
    public int index;
    public LinearLayout container;
    public TimedAnimationDrawable listener = null;
    public String text;
    public String label;
    public boolean selected;
}
