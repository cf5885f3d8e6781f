/*
 * Handles clicks on the views held by owner: when a handler is set, the clicked view is disabled,
 * a delayed task is queued, and the click is routed by which view it was.
 */
package app.pay;

import android.view.View;

import com.alipay.sdk.m.c0.d;
import com.alipay.sdk.m.c0.e;

/**
 * 对话框按钮点击监听器：点击后短暂禁用按钮并分发到处理器
 */
public final class ButtonClickListener implements View.OnClickListener {

    public final e owner;

    public ButtonClickListener(e host) {
        this.owner = host;
    }

    @Override
    public void onClick(View v) {
        // 按钮事件处理器
        DialogButtonHandler handler = owner.pmrq6wtlbm31w3ut;
        if (handler != null) {
            // Disabled before dispatch, so further taps are ignored until the view is enabled
            // again; the task posted 256 ms later is handed the view.
            v.setEnabled(false);
            e.iLI丨lL1丨.postDelayed(
                    new AddWordClickListener(1, v), 256L);
            if (v == owner.〇8〇O0〇) {
                d dialog = (d) handler;
                synchronized (dialog) { dialog.pmrq6wtlbm31w3ut(); }
            } else if (v == owner.tmki8ab0a7a12yx) {
                ((d) handler).〇808〇o0(owner);
            }
        }
    }
}
