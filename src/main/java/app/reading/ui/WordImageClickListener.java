/*
 * Forwards any click to hbWordMain.animateWordImage for the screen given at construction; the
 * clicked view itself is not used.
 */
package app.reading.ui;

import android.view.View;

import com.quaderel.gzyytbx.columns.huiben.hbWordMain;

// 绘本单词主页的配图按钮。
public final class WordImageClickListener implements View.OnClickListener {
    public final hbWordMain main;

    public WordImageClickListener(hbWordMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        hbWordMain.animateWordImage(this.main);
    }
}
