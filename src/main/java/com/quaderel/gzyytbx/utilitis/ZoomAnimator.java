/*
 * Animates a ZoomImageView's scale toward targetScale around a fixed focus point. Each run
 * multiplies the image matrix by a 7% step, corrects translation, then reposts itself every 16 ms
 * until the scale reaches or passes the target. The last frame applies one correcting factor so
 * the scale ends exactly on target, then clears the view's autoScaling flag.
 */
package com.quaderel.gzyytbx.utilitis;

import android.graphics.Matrix;

public final class ZoomAnimator implements Runnable {
    public final float focusX;
    public final float focusY;
    public final ZoomImageView view;
    public float scaleStep;
    public final float targetScale;

    public ZoomAnimator(ZoomImageView view, float targetScale, float focusX, float focusY) {
        this.view = view;
        this.targetScale = targetScale;
        this.focusX = focusX;
        this.focusY = focusY;

        if (view.getScale() < targetScale) {
            this.scaleStep = 1.07F;
        }

        if (view.getScale() > targetScale) {
            this.scaleStep = 0.93F;
        }

    }

    @Override
    public void run() {
        this.view.imageMatrix.postScale(this.scaleStep, this.scaleStep, this.focusX, this.focusY);
        this.view.fixTranslation();
        this.view.setImageMatrix(this.view.imageMatrix);
        final float scale = this.view.getScale();
        final float targetScale = this.targetScale;
        // It keeps going only while the scale is still short of the target in the step's
        // direction, so the final step may overshoot.
        if (((this.scaleStep > 1.0F) && (scale < targetScale)) || ((this.scaleStep < 1.0F) && (scale > targetScale))) {
            this.view.postDelayed(this, 16L);

        } else {
            // This ratio undoes any overshoot; for example, a target of 2.0 reached as 2.1 gives
            // 2.0 / 2.1 ≈ 0.952, which brings the scale back to 2.0.
            final float temp = targetScale / scale;
            final Matrix matrix = this.view.imageMatrix;
            matrix.postScale(temp, temp, this.focusX, this.focusY);
            this.view.fixTranslation();
            this.view.setImageMatrix(this.view.imageMatrix);
            this.view.autoScaling = false;
        }
    }
}
