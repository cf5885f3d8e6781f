package app.textfield;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Listens to every animator of a state-animator list (kind 5, owned by that list's holder): it
 * keeps the one running and forgets it once it ends.
 */
public final class ListenerWrapper extends AnimatorListenerAdapter {
    public final int kind;
    public final Object owner;
    public Animator running;

    public ListenerWrapper(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        running = animation;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (running == animation) {
            running = null;
        }
    }
}
