package androidx.transition;

import android.view.ViewGroup;


public final class SuppressLayoutListener extends TransitionListenerAdapter {
    /**
     * Set on cancel so the end callback does not restore layout a second time.
     */
    public boolean mCanceled = false;
    public final ViewGroup mViewGroup;

    public SuppressLayoutListener(ViewGroup viewGroup) {
        this.mViewGroup = viewGroup;
    }

    @Override
    public final void onTransitionCancel(Transition transition) {
        ViewGroupUtils.suppressLayout(this.mViewGroup, false);
        this.mCanceled = true;
    }

    @Override
    public final void onTransitionEnd(Transition listener) {
        if (!this.mCanceled) {
            ViewGroupUtils.suppressLayout(this.mViewGroup, false);
        }
        listener.removeListener(this);
    }

    @Override
    public final void onTransitionPause(Transition transition) {
        // Layout is allowed while paused and suppressed again on resume.
        ViewGroupUtils.suppressLayout(this.mViewGroup, false);
    }

    @Override
    public final void onTransitionResume(Transition transition) {
        ViewGroupUtils.suppressLayout(this.mViewGroup, true);
    }
}
