/*
 * Stops playback, then resets the shared word index to 0 and sets the shared word list before
 * navigating. The word main screen therefore starts at the first word of this list.
 */
package app.reading.ui;

import android.view.View;

import app.data.GameState;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.huiben.hbWordList;

// 单词列表“开始训练”按钮：从第一个单词开始并跳转到 hbWordMain。
public final class WordListStartClickListener implements View.OnClickListener {
    public final hbWordList list;

    public WordListStartClickListener(hbWordList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        this.list.mainActivity.stopPlayback();
        GameState.wordIndex = 0;
        GameState.wordList = this.list.words;
        this.list.mainActivity.navController.navigate(R.id.id_huibenwordmain);
    }
}
