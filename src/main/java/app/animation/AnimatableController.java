package app.animation;

import android.graphics.drawable.Animatable;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import app.navigation.NavUtils;

/**
 * Starts the animatable on onLayout and stops it on onTick, picking the call by kind.
 */
public final class AnimatableController extends NavUtils {
    public final Animatable animatable;
    // 0: plain Animatable; otherwise the animatable is an Animatable2Compat
    public final int kind;

    public AnimatableController(Animatable animatable, int kind) {
        super();
        this.kind = kind;
        this.animatable = animatable;
    }

    @Override // app.navigation.NavUtils
    public final void onLayout() {
        switch (this.kind) {
            case 0:
                this.animatable.start();
                return;
            // Any nonzero kind takes this cast, which throws ClassCastException unless the
            // animatable is an Animatable2Compat.
            default:
                ((Animatable2Compat)this.animatable).start();
        }
    }

    @Override // app.navigation.NavUtils
    public final void onTick() {
        switch (this.kind) {
            case 0:
                this.animatable.stop();
                return;
            default:
                ((Animatable2Compat)this.animatable).stop();
        }
    }
}
