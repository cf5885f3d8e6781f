package androidx.appcompat.view.menu;

import android.widget.PopupWindow;

/**
 * Dismiss listener of a popup; kind 1 is the enlarged picture of the app market, which leaves
 * nothing to undo when it closes.
 */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final int kind;
    public final Object target;

    public PopupDismissListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onDismiss() {
    }
}
