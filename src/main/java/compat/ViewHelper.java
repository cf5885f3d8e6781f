package compat;

import java.util.WeakHashMap;

/**
 * Per-view state kept outside the views, keyed weakly by view.
 */
public final class ViewHelper {
    public static final WeakHashMap viewMap = new WeakHashMap();
}
