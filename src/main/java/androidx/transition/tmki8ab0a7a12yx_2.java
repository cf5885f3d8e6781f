package androidx.transition;

import android.view.ViewGroup;

import app.navigation.ViewGroupHelper;

public final class tmki8ab0a7a12yx_2 extends norroBex_2 {
    /**
     * Set on cancel so the end callback does not restore layout a second time.
     */
    public boolean mCanceled = false;
    public final ViewGroup mViewGroup;

    public tmki8ab0a7a12yx_2(ViewGroup viewGroup) {
        this.mViewGroup = viewGroup;
    }

    @Override
    public final void onTransitionCancel() {
        ViewGroupHelper.suppressLayout(this.mViewGroup, false);
        this.mCanceled = true;
    }

    @Override
    public final void onTransitionEnd(Ilill_2 listener) {
        if (!this.mCanceled) {
            ViewGroupHelper.suppressLayout(this.mViewGroup, false);
        }
        listener.removeListener(this);
    }

    @Override
    public final void onTransitionPause() {
        // Layout is allowed while paused and suppressed again on resume.
        ViewGroupHelper.suppressLayout(this.mViewGroup, false);
    }

    @Override
    public final void onTransitionResume() {
        ViewGroupHelper.suppressLayout(this.mViewGroup, true);
    }
}
