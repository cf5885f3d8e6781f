/*
 * Stops any playback on the game link screen's activity before navigating to the word list
 * destination, so audio does not run on into the next screen.
 */
package app.reading.ui;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.huiben.hbGameLink;

// 游戏链接页按钮：停止播放并跳转到单词列表页。
public final class GameLinkClickListener implements View.OnClickListener {
    public final hbGameLink link;

    public GameLinkClickListener(hbGameLink link) {
        this.link = link;
    }

    @Override
    public void onClick(View v) {
        this.link.mainActivity.stopPlayback();
        this.link.mainActivity.navController.navigate(R.id.id_huibenwordlist);
    }
}
