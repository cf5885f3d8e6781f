/*
 * Picks a per-type hook, from the type fixed at construction, whenever an animation starts or
 * repeats; every hook is empty, so start and repeat do nothing for any type. onAnimationEnd is
 * left to subclasses, as in RemoveViewOnAnimationEnd, which passes type 0.
 */
package app.pay;

import android.view.animation.Animation;

public abstract class BaseAnimationListener implements Animation.AnimationListener {
    /**
     * Any int is accepted; values other than 0 to 3 route to noOpForOtherTypes.
     */
    public final int type;

    public BaseAnimationListener(int i) {
        this.type = i;
    }

    // Per-type hooks; all of them are empty.
    private final void noOpForType1(Animation animation) {
    }

    private final void noOpForType0(Animation animation) {
    }

    private final void noOpForType3(Animation animation) {
    }

    private final void noOpForOtherTypes(Animation animation) {
    }

    private final void noOpSpare(Animation animation) {
    }

    private final void noOpForType2(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
        // Same routing as onAnimationStart, with one hook called per event before returning.
        switch (this.type) {
            case 0:
                noOpForType0(animation);
                return;
            case 1:
                noOpForType1(animation);
                return;
            case 2:
                noOpForType2(animation);
                return;
            case 3:
                noOpForType3(animation);
                return;
            default:
                noOpForOtherTypes(animation);
                return;
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
        switch (this.type) {
            case 0:
                noOpForType0(animation);
                return;
            case 1:
                noOpForType1(animation);
                return;
            case 2:
                noOpForType2(animation);
                return;
            case 3:
                noOpForType3(animation);
                return;
            default:
                noOpForOtherTypes(animation);
                return;
        }
    }
}
