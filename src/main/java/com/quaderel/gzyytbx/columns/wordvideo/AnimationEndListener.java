/*
 * Hides one of the player's control bars once its leave animation has finished. Type 0 hides the
 * top bar, and any other value hides the bottom bar.
 */
package com.quaderel.gzyytbx.columns.wordvideo;

import app.pay.BaseAnimationListener;

import android.view.View;
import android.view.animation.Animation;

public final class AnimationEndListener extends BaseAnimationListener {
    public final int animationType;
    public final FilmPlayPortrait portrait;

    public AnimationEndListener(FilmPlayPortrait portrait, int animationType) {
        super(2);
        this.animationType = animationType;
        this.portrait = portrait;
    }

    
    @Override
    public final void onAnimationEnd(Animation animation) {
        // Setting GONE only at the end lets the slide-out play visibly before the bar drops out of
        // the layout.
        switch (this.animationType) {
            case 0:
                portrait.topLayout.setVisibility(View.GONE);
                return;
            default:
                portrait.bottomLayout.setVisibility(View.GONE);
                return;
        }
    }
}
