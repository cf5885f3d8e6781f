/*
 * Starts recording on the word reading screen only while its state is 0. The state is set to 1
 * before the permission request, so further clicks are ignored while the request is pending.
 */
package app.reading.ui;

import android.view.View;

import com.quaderel.gzyytbx.columns.huiben.hbWordRead;
import com.quaderel.gzyytbx.utilitis.ActionDispatcher;

// 绘本单词录音按钮：空闲时请求录音权限。
public final class RecordClickListener implements View.OnClickListener {
    public final hbWordRead read;

    public RecordClickListener(hbWordRead read) {
        this.read = read;
    }

    @Override
    public void onClick(View v) {
        hbWordRead current = this.read;
        if (current.state != 0) {
            return;
        }
        current.state = 1;
        current.mainActivity.requestPermissions(9, new ActionDispatcher(12, this), "android.permission.RECORD_AUDIO");
    }
}
