package com.quaderel.gzyytbx.columns.video;

import android.view.animation.Animation;

import app.pay.BaseAnimationListener;

/**
 * Animation listener that hides a layout of the player activity when the animation ends.
 * mode: 0 = hide top layout, otherwise hide bottom layout
 */
public final class BackClickListener5 extends BaseAnimationListener {
    public final FilmPlayOnActivity activity;
    public final int mode;

    public BackClickListener5(FilmPlayOnActivity activity, int mode) {
        super(1);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Only mode 0 hides the top layout; every other value hides the bottom one. 8 is
        // View.GONE, so the hidden layout also gives up its space.
        switch (mode) {
            case 0:
                activity.topLayout.setVisibility(8);
                break;
            default:
                activity.bottomLayout.setVisibility(8);
                break;
        }
    }
}
