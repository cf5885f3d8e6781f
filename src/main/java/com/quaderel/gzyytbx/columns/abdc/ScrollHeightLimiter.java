/*
 * Runs once, on the first global layout after registration, and can only shrink the view. The
 * limit is applied by rewriting the view's layout params rather than by resizing the view
 * directly.
 */
package com.quaderel.gzyytbx.columns.abdc;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.quaderel.gzyytbx.application.MainApp;

/**
 * After the first layout, caps the scroll view's height at 60% of MainApp.screenHeight. Both modes
 * do the same.
 */
public final class ScrollHeightLimiter implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * The listener removes itself from this view's observer, so it must be registered on that same
     * observer.
     */
    public final ScrollView scrollView;
    public final int mode;

    public ScrollHeightLimiter(ScrollView scrollView, int mode) {
        this.mode = mode;
        this.scrollView = scrollView;
    }

    @Override
    public final void onGlobalLayout() {
        switch (mode) {
            default:
                View targetView = scrollView;
                // Removed before resizing, so the relayout that setLayoutParams triggers does not
                // call this again.
                targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int viewHeight = targetView.getMeasuredHeight();
                // E.g. a screenHeight of 2000 gives a cap of 1200. Views 1200 or shorter keep
                // their height.
                int maxHeight = (int) (MainApp.screenHeight * 0.6);
                if (viewHeight > maxHeight) {
                    ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
                    layoutParams.height = maxHeight;
                    // Width is forced to MATCH_PARENT along with the height, replacing whatever
                    // width the layout gave.
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    targetView.setLayoutParams(layoutParams);
                }
                break;
            case 0:
                targetView = scrollView;
                targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                viewHeight = targetView.getMeasuredHeight();
                maxHeight = (int) (MainApp.screenHeight * 0.6);
                if (viewHeight > maxHeight) {
                    ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
                    layoutParams.height = maxHeight;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    targetView.setLayoutParams(layoutParams);
                }
                break;
        }
    }
}
