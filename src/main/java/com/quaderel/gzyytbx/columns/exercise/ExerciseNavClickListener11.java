/*
 * Handles the previous button and the check button of an exerType11 screen, moving the unit's
 * shared StudyingIndex and asking exerType11 to show the exercise at that index; clicks on any
 * other view do nothing.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.userdata.BookInfo;

public final class ExerciseNavClickListener11 implements View.OnClickListener {

    public final exerType11 exercise;

    public ExerciseNavClickListener11(exerType11 exerc) {
        this.exercise = exerc;
    }


    @Override
    public void onClick(View v) 
    {
        exerType11 exerc = this.exercise;

        if (v == exerc.prevButton) {
            exerc.mainActivity.playClickSound();

            BookInfo.UnitInfo unitInfo = exercise.unitInfo;
            int studyingIndex = unitInfo.StudyingIndex;
            // The index is clamped at 0, so on the first exercise the same exercise is shown
            // again.
            if (studyingIndex > 0) {
                unitInfo.StudyingIndex = studyingIndex - 1;
            }
            exerType11.navigateToExercise(this.exercise, unitInfo.StudyingIndex);
        } else {

            if (v == exerc.consonantButton) {
                exerType11.checkAnswers(this.exercise, false);

                // The label is read only after checkAnswers has run, and only "继续" or "结束" leads
                // anywhere; any other text leaves the screen as it is.
                if (this.exercise.consonantButton.getText().equals("继续")) {
                    exerType11.navigateToExercise(this.exercise, ++this.exercise.unitInfo.StudyingIndex);

                } else if (this.exercise.consonantButton.getText().equals("结束")) {
                    this.exercise.mainActivity.navController.navigate(R.id.id_exerfinish);
                }
            }
        }
    }
}
