/*
 * Routes the previous and next buttons of the word finish screen, choosing the action from the
 * current button text. The previous button goes home or back to the unit list. The next button
 * either moves to the following unit in MainApp.session or goes home. Moving on changes the shared
 * unitIndex and currentUnit before the word list opens.
 */
package com.quaderel.gzyytbx.columns.word;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;
import app.stats.BeforeMainDialog;

public final class WordFinishClickListener2 implements View.OnClickListener {
    public final WordFinish finish;

    public WordFinishClickListener2(WordFinish wordFinish) {
        this.finish = wordFinish;
    }

    @Override
    public void onClick(View v) {
        // Identity checks against finish's own buttons; a click from any other view does nothing.
        if (v == finish.prevButton) {
            finish.mainActivity.playClickSound();
            if (finish.prevButton.getText().equals("返回首页")) {
                finish.mainActivity.navController.navigate(R.id.id_home);
            } else {
                finish.mainActivity.navController.navigate(R.id.id_wordunit);
            }
        } else if (v == finish.nextButton) {
            // Only this branch and the previous button play the click sound; the home branch below
            // navigates silently.
            if (finish.nextButton.getText().equals("下一单元")) {
                // Moves on only if a next unit exists in session.displayedUnits.
                if (MainApp.session.displayedUnits != null
                        && MainApp.session.unitIndex < MainApp.session.displayedUnits.size() - 1) { //单元列表中有下一单元
                    // Example: with five displayed units and unitIndex 3, the unit at index 4 is
                    // read here; at unitIndex 4 the guard above fails and the click does nothing.
                    BookInfo.UnitInfo ui = (BookInfo.UnitInfo) MainApp.session.displayedUnits.get(MainApp.session.unitIndex + 1);
                    if (ui != null) {
                        // unitIndex and currentUnit change together, and only when userType is
                        // positive; otherwise the dialog is shown and the session stays on the
                        // current unit.
                        if (ui.userType > 0) {
                            finish.mainActivity.playClickSound();
                            MainApp.session.unitIndex++;
                            MainApp.session.currentUnit = ui;
                            finish.mainActivity.navController.navigate(R.id.id_wordlist);
                        } else {
                            new BeforeMainDialog(finish.mainActivity).showDialog();
                        }
                    }
                }
            } else if (finish.nextButton.getText().equals("返回首页")) {
                finish.mainActivity.navController.navigate(R.id.id_home);
            }
        }
    }
}
