/*
 * Cycles the pictures of an AutoSwitchImageView. When an animation ends, it picks the next image
 * resource, shows it, and fades it in with a new AlphaAnimation that carries its own listener.
 */
package com.quaderel.gzyytbx.utilitis;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.quaderel.gzyytbx.columns.video.VideoTaskRunnable;

import java.util.Random;

public final class ImageSwitchAnimationListener implements Animation.AnimationListener {
    public final AutoSwitchImageView switcher;
    public final VideoTaskRunnable videoTask;

    public ImageSwitchAnimationListener(AutoSwitchImageView altSwitcher, VideoTaskRunnable videoTaskRunnable) {
        this.switcher = altSwitcher;
        this.videoTask = videoTaskRunnable;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        int intValue;
        AutoSwitchImageView altSwitcher = this.switcher;
        // With randomStart, any index may come up, including the current one. Otherwise the index
        // advances and wraps to 0 at the last image only when switchEnabled is set. For 4 images
        // at index 3, enabled gives 0 and disabled stays at 3. Index 1 gives 2.
        if (altSwitcher.randomStart) {
            intValue = new Random().nextInt(altSwitcher.imageResIds.length);
        } else if (altSwitcher.currentIndex != altSwitcher.imageResIds.length - 1 || !altSwitcher.switchEnabled) {
            intValue = Math.min(altSwitcher.currentIndex + 1, altSwitcher.imageResIds.length - 1);
        } else {
            intValue = 0;
        }
        altSwitcher.currentIndex = intValue;
        altSwitcher.setImageResource(altSwitcher.imageResIds[altSwitcher.currentIndex]);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(830L);
        // fillAfter keeps the view fully opaque after the 830 ms fade.
        alphaAnimation.setFillAfter(true);
        altSwitcher.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new BackClickListener6(this));
    }
}
