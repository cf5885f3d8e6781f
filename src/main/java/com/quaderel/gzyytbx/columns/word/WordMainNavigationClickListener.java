/*
 * Handles the previous and next buttons of the word study screen. It steps through the unit's
 * words by changing unitInfo.StudyingIndex and then navigating to id_wordmain again. In studyMode
 * 3 the button labels pick the action: the previous button can also pause and resume through
 * main.pauseTicks, and the next button can end the session. In other modes the next button keeps
 * the index and opens the read screen.
 */
package com.quaderel.gzyytbx.columns.word;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;

public final class WordMainNavigationClickListener implements View.OnClickListener {
    public final WordMain main;

    public WordMainNavigationClickListener(WordMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        BookInfo.UnitInfo unit = main.unitInfo;
        if (v == main.btPre) {
            // In mode 3 the previous button also toggles pause: pauseTicks 1 marks paused and 0
            // running, and each branch swaps the label to the opposite action.
            if (MainApp.settings.studyMode == 3) {
                if (main.btPre.getText() == "暂停") {
                    main.pauseTicks = 1;
                    main.btPre.setText("继续");
                } else if (main.btPre.getText() == "继续") {
                    main.pauseTicks = 0;
                    main.btPre.setText("暂停");
                } else if (main.btPre.getText() == "上一个") {
                    if (unit.StudyingIndex > 0) {
                        main.mainActivity.playClickSound();
                        unit.StudyingIndex--;
                        main.mainActivity.navController.navigate(R.id.id_wordmain);
                    }
                }
            } else {
                if (unit.StudyingIndex > 0) {
                    main.mainActivity.playClickSound();
                    unit.StudyingIndex--;
                    main.mainActivity.navController.navigate(R.id.id_wordmain);
                }
            }
        } else if (v == main.btNxt) {
            if (MainApp.settings.studyMode == 3) {
                if (main.btNxt.getText() == "结束") {
                    // A unit whose _id is -100 goes to the word book; any other unit goes back to
                    // its word list.
                    if (unit._id == -100) {
                        main.mainActivity.navController.navigate(R.id.id_wordbook);
                    } else {
                        main.mainActivity.navController.navigate(R.id.id_wordlist);
                    }
                } else if (main.btNxt.getText() == "下一个") {
                    // The upper bound is the last list index: with 10 words, StudyingIndex 8 steps
                    // to 9, and at 9 nothing happens.
                    if (unit.StudyingIndex < main.wordList.size() - 1) {
                        main.mainActivity.playClickSound();
                        unit.StudyingIndex++;
                        main.mainActivity.navController.navigate(R.id.id_wordmain);
                    }
                }
            } else {
                // Outside mode 3 the next button does not advance the index; it opens the read
                // screen for the same word.
                main.mainActivity.playClickSound();
                main.mainActivity.navController.navigate(R.id.id_wordread);
            }
        }
    }
}
