package androidx.transition;

import android.view.View;

/**
 * Plain holder with no logic; every field stays null until a caller assigns it.
 */
public final class u30070u30070u3007oo_2 {
    public Ilill_2 transition;
    public OOu30078u3007_2 values;
    public String name;
    public p3bj62vndp_2 popupWindow;
    public View view;
}
