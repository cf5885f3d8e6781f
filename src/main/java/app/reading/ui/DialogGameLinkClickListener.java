/*
 * Works like the dismiss listener, except that after closing the showing dialog and stopping
 * playback it calls resetGame on the same game screen instead of navigating away.
 */
package app.reading.ui;

import android.app.Dialog;
import android.view.View;

import com.quaderel.gzyytbx.columns.huiben.hbGameLink;
import com.quaderel.gzyytbx.utilitis.ActionDispatcher;

// 游戏链接对话框按钮：关闭对话框，停止播放并重新开始游戏。
public final class DialogGameLinkClickListener implements View.OnClickListener {
    public final CallbackHolder dialogState;

    public DialogGameLinkClickListener(CallbackHolder holder) {
        this.dialogState = holder;
    }

    @Override
    public void onClick(View v) {
        CallbackHolder holder = this.dialogState;
        if (((Dialog) holder.data).isShowing()) {
            ((Dialog) holder.data).dismiss();
            // The holder's owner must be an ActionDispatcher whose target is an hbGameLink, or the
            // casts throw ClassCastException.
            hbGameLink link = (hbGameLink) ((ActionDispatcher) holder.owner).target;
            link.mainActivity.stopPlayback();
            link.resetGame();
        }
    }
}
