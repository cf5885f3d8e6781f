/*
 * Handles the two step buttons of exerType3. Each plays the click sound, moves the unit's
 * StudyingIndex and delegates to the static navigateToExerType; clicks on any other view are
 * ignored.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.userdata.BookInfo;

/**
 * exerType3 上的 prevButton 和 nextButton 事件处理。
 */
public final class PrevNextClickListener implements View.OnClickListener {

    public PrevNextClickListener(exerType3 _ext3) {
        owner = _ext3;
    }

    public final exerType3 owner;

    public void onClick(View view) {
        exerType3 ext3 = owner;
        if (view == ext3.prevButton) {
            // 音效
            ext3.mainActivity.playClickSound();

            BookInfo.UnitInfo ui = ext3.unitInfo;
            int prevType = ui.StudyingIndex;
            // The index never drops below 0. On the first exercise, prev leaves it at 0 and still
            // navigates to index 0.
            if (prevType > 0) {
                prevType -= 1;
                ui.StudyingIndex = prevType;
            }
            exerType3.navigateToExerType(ext3, ui.StudyingIndex);
        }
        else if (view == ext3.nextButton) {
            // 音效
            ext3.mainActivity.playClickSound();

            // The label is read only after checkAnswer has run, so any label change it makes
            // decides this same click. "继续" advances by one, "结束" goes to id_exerfinish, and any
            // other label stops after the check.
            exerType3.checkAnswer(ext3);

            if (ext3.nextButton.getText().equals("继续")) {
                BookInfo.UnitInfo ui = ext3.unitInfo;
                ui.StudyingIndex += 1;
                int nextType = ui.StudyingIndex;
                exerType3.navigateToExerType(ext3, nextType);
            } else if (ext3.nextButton.getText().equals("结束")) {
                ext3.mainActivity.navController.navigate(R.id.id_exerfinish);
            }
        }
    }
}
