/*
 * Handles a click on a dialog button. If the dialog held in the shared CallbackHolder is still
 * showing, it closes the dialog, stops playback in the game screen's activity and navigates to the
 * word list destination.
 */
package app.reading.ui;

import android.app.Dialog;
import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.huiben.hbGameLink;
import com.quaderel.gzyytbx.utilitis.ActionDispatcher;

// 游戏链接对话框按钮：关闭对话框，停止播放后返回单词列表。
public final class DialogDismissGameListener implements View.OnClickListener {
    public final CallbackHolder dialogState;

    public DialogDismissGameListener(CallbackHolder holder) {
        this.dialogState = holder;
    }

    @Override
    public void onClick(View v) {
        CallbackHolder wrapper = this.dialogState;
        // The isShowing guard makes a second click after dismissal do nothing.
        if (((Dialog) wrapper.data).isShowing()) {
            ((Dialog) wrapper.data).dismiss();
            hbGameLink link = (hbGameLink) ((ActionDispatcher) wrapper.owner).target;
            link.mainActivity.stopPlayback();
            link.mainActivity.navController.navigate(R.id.id_huibenwordlist);
        }
    }
}
