package com.quaderel.gzyytbx.utilitis;

import android.view.animation.Animation;

/**
 * Schedules the next image switch: after each animation ends, holder.videoTask is posted on the switcher to run 5.5
 * seconds later.
 */
public final class BackClickListener6 implements Animation.AnimationListener {
    public final ImageSwitchAnimationListener holder;

    public BackClickListener6(ImageSwitchAnimationListener holder) {
        this.holder = holder;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // One post per animation end; start and repeat trigger nothing.
        holder.switcher.postDelayed(holder.videoTask, 5500L);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }
}
