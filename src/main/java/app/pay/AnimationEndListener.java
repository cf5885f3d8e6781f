/*
 * When an animation ends, calls host's l丨I1 and then clears dialog's knmpc7i flag, in that order.
 * Both references are fixed at construction.
 */
package app.pay;

import android.view.animation.Animation;

import com.alipay.sdk.m.c0.d;
import com.alipay.sdk.m.c0.e;

/**
 * 动画结束回调
 */
public final class AnimationEndListener extends BaseAnimationListener {

    public final d dialog;
    public final e host;

    public AnimationEndListener(d dialog, e host) {
        super(0);
        this.dialog = dialog;
        this.host = host;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        host.l丨I1();
        dialog.knmpc7i = false;
    }
}
