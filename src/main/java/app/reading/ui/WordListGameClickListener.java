/*
 * Stops playback, then stores this list's words as the shared GameState word list before
 * navigating, so the list is already set when the game link destination opens.
 */
package app.reading.ui;

import android.view.View;

import app.data.GameState;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.huiben.hbWordList;

// 单词列表游戏按钮：设置当前单词列表并跳转到游戏链接页面。
public final class WordListGameClickListener implements View.OnClickListener {
    public final hbWordList list;

    public WordListGameClickListener(hbWordList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        this.list.mainActivity.stopPlayback();
        GameState.wordList = this.list.words;
        this.list.mainActivity.navController.navigate(R.id.id_huibengamelink);
    }
}
