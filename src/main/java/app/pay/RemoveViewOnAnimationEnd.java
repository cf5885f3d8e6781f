/*
 * Passes type 0 to BaseAnimationListener, so start and repeat do nothing. When the animation ends,
 * it removes webView from container, then calls 晡暏媒墲.〇8〇O0〇 with the stored url, then sets knmpc7i
 * to false, in that order.
 */
package app.pay;

import android.view.animation.Animation;

import com.alipay.sdk.m.c0.d;
import com.alipay.sdk.m.c0.e;

public final class RemoveViewOnAnimationEnd extends BaseAnimationListener {
    public final e webView;
    public final d container;
    public final String url;

    public RemoveViewOnAnimationEnd(d dVar, e eVar, String str) {
        super(0);
        this.container = dVar;
        this.webView = eVar;
        this.url = str;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        e eVar = this.webView;
        d dVar = this.container;
        String str = this.url;
        dVar.removeView(eVar);
        dVar.晡暏媒墲.〇8〇O0〇(str);
        dVar.knmpc7i = false;
    }
}
