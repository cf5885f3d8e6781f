/*
 * Handles the two buttons of the finish page. Previous goes back to the book page for unit id -400
 * and to the start page for any other unit. Next restarts the unit: it clears the score, percent
 * and user answer of every exercise record, sets StudyingIndex to 0 and opens the first exercise.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.R;
import app.model.ExerciseRecord;

public final class FinishButtonClickListener implements View.OnClickListener {

    public final exerFinish finishPage;

    public FinishButtonClickListener(exerFinish finish) {
        finishPage = finish;
    }

    @Override
    public void onClick(View v) {
        exerFinish finishSelf = finishPage;

        if (v == finishSelf.prevButton) {
            finishSelf.mainActivity.playClickSound();

            if (finishSelf.unitInfo._id == -400)
                finishSelf.mainActivity.navController.navigate(R.id.id_exerbook);
            else
                finishSelf.mainActivity.navController.navigate(R.id.id_exerstart);
        } else if (v == finishSelf.nextButton) {
            finishSelf.mainActivity.playClickSound();

            int length = finishSelf.unitInfo.m_exerlist.size();

            // An empty exercise list leaves StudyingIndex and the page untouched.
            if (length <= 0)
                return;

            for (int i = 0; i < length; ++i) {
                ExerciseRecord exercise = finishSelf.unitInfo.m_exerlist.get(i);

                // Setting -1 and an empty answer puts each record back into its unanswered state
                // before the rerun.
                exercise.score = -1;
                exercise.percent = -1;
                exercise.userAnswer = "";
            }

            finishSelf.unitInfo.StudyingIndex = 0;
            exerFinish.navigateToExercise(finishSelf, 0);
        }
    }
}
