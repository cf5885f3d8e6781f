package androidx.transition;

import android.view.View;

/**
 * Plain holder with no logic; every field stays null until a caller assigns it.
 */
public final class TransitionRecord {
    public Transition transition;
    public TransitionValues values;
    public String name;
    public WindowIdImpl popupWindow;
    public View view;
}
