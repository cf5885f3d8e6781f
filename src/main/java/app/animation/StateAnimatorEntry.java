package app.animation;

import android.animation.ValueAnimator;

/**
 * A view state set and the animator that runs when the view enters it.
 */
public final class StateAnimatorEntry {
    public final int[] specs;
    public final ValueAnimator animator;

    public StateAnimatorEntry(int[] specs, ValueAnimator animator) {
        this.specs = specs;
        this.animator = animator;
    }
}
