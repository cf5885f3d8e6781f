package compat;

import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A view's record of unhandled key events: the views that handle them, the view captured for each
 * key code until its key-up, and the last event seen (so a repeat is ignored).
 */
public final class KeyEventTracker {
    public static final ArrayList trackedViews = new ArrayList();
    public Object handlerViews;
    public SparseArray capturedViews;
    public WeakReference lastKeyEvent;
}
