/*
 * One-shot frame animation that stops itself after a delay. start() runs the frames and posts
 * stopRunnable, a VideoTaskRunnable built with code 6 and this drawable, after delay milliseconds.
 * The post goes to a Handler bound to the constructing thread's looper. stopAnimation notifies the
 * listener, stops the frames and cancels any pending post. Set delay before start(), because it
 * defaults to 0.
 */
package com.quaderel.gzyytbx.utilitis;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;

import com.quaderel.gzyytbx.columns.video.VideoTaskRunnable;

/**
 * 计时动画处理
 */
public final class TimedAnimationDrawable extends AnimationDrawable {
    public int delay;
    public final Handler handler;
    public final CompletionListener callback;
    public final VideoTaskRunnable stopRunnable;

    public TimedAnimationDrawable(final CompletionListener callback) {
        super();
        this.callback = callback;
        this.setOneShot(true);
        this.handler = new Handler();
        this.stopRunnable = new VideoTaskRunnable(6, this);
    }

    /**
     * stop() and the listener call happen only when a callback exists; the pending runnable is
     * removed in either case.
     */
    public static void stopAnimation(final TimedAnimationDrawable animation) {
        if (animation.callback != null) {
            animation.callback.onComplete();
            animation.stop();
        }
        animation.handler.removeCallbacks(animation.stopRunnable);
    }

    @Override
    public final void start() {
        super.start();
        this.handler.postDelayed(this.stopRunnable, this.delay);
    }
}
