/*
 * Stops playback on the word list screen's activity before navigating to the main reading
 * destination, so audio does not carry over.
 */
package app.reading.ui;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.huiben.hbWordList;

// 单词列表页按钮：停止播放并跳转到绘本主页。
public final class WordListMainClickListener implements View.OnClickListener {
    public final hbWordList list;

    public WordListMainClickListener(hbWordList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        this.list.mainActivity.stopPlayback();
        this.list.mainActivity.navController.navigate(R.id.id_huibenmain);
    }
}
