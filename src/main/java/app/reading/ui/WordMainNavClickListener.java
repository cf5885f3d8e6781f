/*
 * Routes clicks by comparing the clicked view's identity with prevButton and nextButton; any other
 * view is ignored. The next button always stops playback and opens the read destination.
 */
package app.reading.ui;

import android.view.View;

import app.data.GameState;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.huiben.hbWordMain;

// 绘本单词主页导航按钮：上一个仅在未到第一个单词时生效，下一个进入跟读页。
public final class WordMainNavClickListener implements View.OnClickListener {
    public final hbWordMain main;

    public WordMainNavClickListener(hbWordMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        if (v == this.main.prevButton) {
            // At index 0 the previous button does nothing, not even stop playback. Otherwise the
            // index is lowered and the same destination reopens for the earlier word.
            if (GameState.wordIndex > 0) {
                this.main.mainActivity.stopPlayback();
                GameState.wordIndex--;
                this.main.mainActivity.navController.navigate(R.id.id_huibenwordmain);
            }
        } else if (v == this.main.nextButton) {
            this.main.mainActivity.stopPlayback();
            this.main.mainActivity.navController.navigate(R.id.id_huibenwordread);
        }
    }
}
