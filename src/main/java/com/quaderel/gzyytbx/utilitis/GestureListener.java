package com.quaderel.gzyytbx.utilitis;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Double tap on a ZoomImageView: zooms to the middle scale around the tap, or back to the smallest
 * scale when already at or past it. A tap during a running zoom is ignored.
 */
public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    public final ZoomImageView view;

    public GestureListener(ZoomImageView view) {
        this.view = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (view.autoScaling) return true;
        float target = view.getScale() < view.midScale ? view.midScale : view.minScale;
        view.postDelayed(new ZoomAnimator(view, target, e.getX(), e.getY()), 16L);
        view.autoScaling = true;
        return true;
    }
}
