/*
 * Handles the writing screen's previous and next buttons, telling them apart by identity; any
 * other view is ignored. Both buttons stop playback first.
 */
package app.reading.ui;

import android.view.View;

import app.data.GameState;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.huiben.hbWordWrite;

// 绘本单词书写训练按钮：上一个、结束、下一个。
public final class WordWriteClickListener implements View.OnClickListener {
    public final hbWordWrite write;

    public WordWriteClickListener(hbWordWrite write) {
        this.write = write;
    }

    @Override
    public void onClick(View v) {
        if (v == this.write.prevButton) {
            this.write.mainActivity.stopPlayback();
            int index = GameState.wordIndex;
            // The index never drops below 0, but navigation still happens, so at the first word
            // the same word's main screen reopens.
            if (index > 0) {
                GameState.wordIndex = index - 1;
            }
            this.write.mainActivity.navController.navigate(R.id.id_huibenwordmain);
            return;
        }
        if (v != this.write.nextButton) {
            return;
        }
        this.write.mainActivity.stopPlayback();
        String text = this.write.nextButton.getText().toString();
        // With the label 结束, the answer is scored and the word list opens. With 下一个, it is scored,
        // the index advances and the next word's main screen opens. Any other label only stops
        // playback.
        switch (text) {
            case "结束":
                hbWordWrite.scoreAnswer(this.write);
                this.write.mainActivity.navController.navigate(R.id.id_huibenwordlist);
                break;
            case "下一个":
                hbWordWrite.scoreAnswer(this.write);
                GameState.wordIndex++;
                this.write.mainActivity.navController.navigate(R.id.id_huibenwordmain);
                break;
        }
    }
}
