/*
 * Image view that fits its drawable on first layout, then lets the user pinch-zoom and drag it
 * through one Matrix applied with setImageMatrix. onGlobalLayout computes the fit scale once and
 * derives the zoom limits from it. onTouch gives each event first to a GestureDetector driven by
 * GestureListener, then to the ScaleGestureDetector, whose onScale clamps zoom to the limits; it
 * handles dragging itself. After each change the image is shifted so no gap shows on an axis where
 * it is larger than the view, and, when zooming, it is centred on axes where it is smaller. Inside
 * a ViewPager, an image larger than the view keeps the pager from taking the drag.
 */
package com.quaderel.gzyytbx.utilitis;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

/**
 * ZoomImageView
 * <p>
 * 可缩放、拖动的图片视图
 */
public class ZoomImageView extends AppCompatImageView implements
        ViewTreeObserver.OnGlobalLayoutListener,
        ScaleGestureDetector.OnScaleGestureListener,
        View.OnTouchListener {

    /**
     * Distance in pixels, from the system configuration, that a single move must exceed before
     * panning starts.
     */
    public final int touchSlop;
    /**
     * Set once the fit has been applied; after that the layout listener does nothing, even if the
     * size or drawable later changes.
     */
    public boolean initialized;
    public boolean autoScaling;
    public float minScale;
    public float midScale;
    public float maxScale;
    public float lastTouchX;
    public float lastTouchY;
    public boolean isDragged;
    public boolean horizontalPanEnabled;
    public boolean verticalPanEnabled;
    /**
     * Pointer count of the previous event; a change resets the drag anchor so adding or lifting a
     * finger does not make the image jump.
     */
    public int lastPointerCount;
    public final Matrix imageMatrix;
    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageMatrix = new Matrix();
        setScaleType(ImageView.ScaleType.MATRIX);
        setOnTouchListener(this);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, this);
        gestureDetector = new GestureDetector(context, new GestureListener(this));
    }

    /**
     * Maps the drawable's intrinsic bounds through the matrix to find where the image sits in view
     * coordinates; with no drawable the result is an empty rect at the origin.
     */
    private RectF getMatrixRectF() {
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            imageMatrix.mapRect(rect);
        }
        return rect;
    }

    /**
     * Returns only the x scale entry, which is the zoom factor because every scale applied in this
     * class is uniform.
     */
    public float getScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * On each axis where the image is at least as large as the view, removes any gap at either
     * edge; where it is smaller, centres it. For a 1000 px wide view and an image spanning 100 to
     * 700, deltaX = 500 - 700 + 300 = 100, moving it to 200..800. Callers must apply the matrix
     * afterwards.
     */
    public final void fixTranslation() {
        float deltaX = 0, deltaY = 0;
        RectF rectF = getMatrixRectF();
        int width = getWidth();
        int height = getHeight();
        if (rectF.width() >= width) {
            if (rectF.left > 0) {
                deltaX = -rectF.left;
            }
            if (rectF.right < width) {
                deltaX = width - rectF.right;
            }
        }
        if (rectF.height() >= height) {
            if (rectF.top > 0) {
                deltaY = -rectF.top;
            }
            if (rectF.bottom < height) {
                deltaY = height - rectF.bottom;
            }
        }
        if (rectF.width() < width) {
            deltaX = width / 2f - rectF.right + rectF.width() / 2f;
        }
        if (rectF.height() < height) {
            deltaY = height / 2f - rectF.bottom + rectF.height() / 2f;
        }
        imageMatrix.postTranslate(deltaX, deltaY);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener performs the one-time fit once the view has a size; it is removed again on
        // detach.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public final void onGlobalLayout() {
        if (!initialized) {
            int width = getWidth();
            int height = getHeight();
            Drawable d = getDrawable();
            // Returning before initialized is set means a later layout, for example after a
            // drawable is set, retries the fit.
            if (d == null) {
                return;
            }
            int dh = d.getIntrinsicHeight();
            int dw = d.getIntrinsicWidth();
            // Fits the image inside the view. A 1000x800 view and a 2000x1000 image give min(0.5,
            // 0.8) = 0.5, so max is 2.0 and mid 1.0. A side exactly equal to the view keeps scale
            // 1 unless the other side is larger.
            float scale = 1;
            if (dw > width && dh <= height)
                scale = width * 1.0f / dw;
            if (dh > height && dw <= width)
                scale = height * 1.0f / dh;
            if (dw > width && dh > height)
                scale = Math.min(width * 1.0f / dw, height * 1.0f / dh);
            if (dw < width && dh < height)
                scale = Math.min(width * 1.0f / dw, height * 1.0f / dh);
            minScale = scale;
            maxScale = minScale * 4;
            midScale = minScale * 2;
            // Centres the drawable at natural size first, then scales about the view centre, so
            // the image stays centred after scaling.
            int dx = getWidth() / 2 - dw / 2;
            int dy = getHeight() / 2 - dh / 2;
            imageMatrix.postTranslate(dx, dy);
            imageMatrix.postScale(minScale, minScale, width / 2f, height / 2f);
            setImageMatrix(imageMatrix);
            initialized = true;
        }
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        float scale = getScale();
        float scaleFactor = detector.getScaleFactor();
        if (getDrawable() == null)
            return true;
        // Zooms only while further zoom is possible in the pinch direction, then trims the factor
        // so the result lands exactly on a limit: at scale 1.8 with max 2.0, a factor of 1.25
        // would give 2.25, so it becomes 2.0 / 1.8 ≈ 1.11.
        if ((scale < maxScale && scaleFactor > 1.0f)
                || (scale > minScale && scaleFactor < 1.0f)) {
            if (scale * scaleFactor < minScale) {
                scaleFactor = minScale / scale;
            }
            if (scale * scaleFactor > maxScale) {
                scaleFactor = maxScale / scale;
            }
            imageMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            fixTranslation();
            setImageMatrix(imageMatrix);
        }
        // Returning true even when nothing changed makes the detector measure the next factor from
        // this event instead of accumulating.
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector go on reporting this gesture.
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {

    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // An event consumed by the gesture detector reaches neither the scale detector nor the
        // drag handling.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        scaleDetector.onTouchEvent(event);
        float x = 0, y = 0;
        // average position of all pointers
        final int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            x = x + event.getX(i);
            y = y + event.getY(i);
        }
        x = x / pointerCount;
        y = y / pointerCount;
        // The average point moves when the number of fingers changes, so the anchor is reset and
        // drag detection starts over.
        if (lastPointerCount != pointerCount) {
            isDragged = false;
            lastTouchX = x;
            lastTouchY = y;
        }
        lastPointerCount = pointerCount;
        RectF rectF = getMatrixRectF();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When the image overflows the view by more than 0.01 px on either axis, a
                // ViewPager parent is told not to intercept, so the drag pans the image instead of
                // switching pages.
                if (rectF.width() > getWidth() + 0.01 || rectF.height() > getHeight() + 0.01) {
                    if (getParent() instanceof ViewPager) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if ((rectF.width() > getWidth() + 0.01 || rectF.height() > getHeight() + 0.01)) {
                    if (getParent() instanceof ViewPager) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                float dx = x - lastTouchX;
                float dy = y - lastTouchY;
                if (!isDragged) {
                    // The anchor moves with every event, so this tests the distance since the
                    // previous event; once one step exceeds touchSlop, dragging stays on until the
                    // pointer count changes.
                    isDragged = Math.sqrt((dx * dx) + (dy * dy)) > touchSlop;
                }
                if (isDragged) {
                    if (getDrawable() != null) {
                        verticalPanEnabled = true;
                        horizontalPanEnabled = true;
                        // An axis on which the image is smaller than the view is frozen and
                        // skipped by the edge checks below.
                        if (rectF.width() < getWidth()) {
                            horizontalPanEnabled = false;
                            dx = 0;
                        }
                        if (rectF.height() < getHeight()) {
                            verticalPanEnabled = false;
                            dy = 0;
                        }
                        imageMatrix.postTranslate(dx, dy);
                        rectF = getMatrixRectF();
                        int width = getWidth();
                        int height = getHeight();
                        float deltaX = 0, deltaY = 0;
                        // After moving, the image is pulled back so no gap opens at an edge of a
                        // pannable axis; the bottom and right checks run last and win if both
                        // apply.
                        if (rectF.top > 0 && verticalPanEnabled) {
                            deltaY = -rectF.top;
                        }

                        if (rectF.bottom < height && verticalPanEnabled) {
                            deltaY = height - rectF.bottom;
                        }
                        if (rectF.left > 0 && horizontalPanEnabled) {
                            deltaX = -rectF.left;
                        }

                        if (rectF.right < width && horizontalPanEnabled) {
                            deltaX = width - rectF.right;
                        }
                        imageMatrix.postTranslate(deltaX, deltaY);
                        setImageMatrix(imageMatrix);
                    }
                }
                lastTouchX = x;
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting to 0 guarantees the next touch sees a different count and re-anchors.
                lastPointerCount = 0;
                break;
            default:
                break;
        }
        // Always consumes the event, so this listener receives the whole gesture.
        return true;
    }
}
