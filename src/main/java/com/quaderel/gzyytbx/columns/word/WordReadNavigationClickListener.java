/*
 * Handles the previous and next buttons of the word read screen by adjusting
 * read.currentUnit.StudyingIndex and choosing where to navigate. The next button's label selects
 * the action: go on to writing, move to the next word, or leave the unit.
 */
package com.quaderel.gzyytbx.columns.word;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;

public final class WordReadNavigationClickListener implements View.OnClickListener {
    public final WordRead read;

    public WordReadNavigationClickListener(WordRead read) {
        this.read = read;
    }

    @Override
    public void onClick(View v) {
        BookInfo.UnitInfo unit = read.currentUnit;
        if (v == read.previousButton) {
            read.mainActivity.playClickSound();
            // The index is floored at 0, but navigation still happens, so on the first word the
            // click navigates again for that same word. studyMode 1 stays on the read screen;
            // other modes return to the main study screen.
            if (unit.StudyingIndex > 0) {
                unit.StudyingIndex--;
            }
            if (MainApp.settings.studyMode == 1) {
                read.mainActivity.navController.navigate(R.id.id_wordread);
            } else {
                read.mainActivity.navController.navigate(R.id.id_wordmain);
            }
        } else if (v == read.nextButton) {
            read.mainActivity.playClickSound();
            // The click sound has already played for every label, including unmatched ones that
            // fall through to the default branch and do nothing else.
            switch (read.nextButton.getText().toString()) {
                case "继续":
                    read.mainActivity.navController.navigate(R.id.id_wordwrite);
                    break;
                case "下一个":
                    unit.StudyingIndex++;
                    read.mainActivity.navController.navigate(R.id.id_wordread);
                    break;
                case "结束":
                    // A unit with _id -100 goes back to the word book instead of the finish
                    // screen.
                    if (unit._id == -100) {
                        read.mainActivity.navController.navigate(R.id.id_wordbook);
                    } else {
                        read.mainActivity.navController.navigate(R.id.id_wordfinish);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
