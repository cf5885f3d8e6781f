/*
 * Handles the previous and next buttons of an exerType8 screen and ignores other views. Previous
 * steps the unit's StudyingIndex back, clamped at 0, and navigates to it. Next first submits the
 * current item's result at most once. It then either advances the index or opens the finish
 * screen, depending on the next button's label.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;
import android.widget.Button;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

public final class ExerciseNavClickListener8 implements View.OnClickListener {

    public final exerType8 exercise;

    public ExerciseNavClickListener8(exerType8 exerc) {
        this.exercise = exerc;
    }


    @Override
    public void onClick(View v) {
        Button prevButton = this.exercise.prevButton;
        BookInfo.UnitInfo unitInfo = this.exercise.unitInfo;
        if (v == prevButton) {
            this.exercise.mainActivity.playClickSound();
            int studyingIndex = unitInfo.StudyingIndex;
            if (studyingIndex > 0) {
                unitInfo.StudyingIndex = studyingIndex - 1;
            }
            exerType8.navigateByType(this.exercise, unitInfo.StudyingIndex);
            return;
        }

        exerType8 exerc = this.exercise;
        if (v == exerc.nextButton) {
            exerc.mainActivity.playClickSound();
            // Submission happens only while recordCount is at most 3 and the item is not yet
            // answered; marking it answered afterwards stops repeated taps from sending it again.
            if(this.exercise.recordCount<=3&&!this.exercise.currentItem.answered)
            {
                // A unit with an id of 0 or below sends nothing, yet the item is still marked
                // answered below.
                if (unitInfo._id > 0) {
                    unitInfo.dataupdated = true;
                    String questionNo = String.valueOf(130);
                    String selpos = String.valueOf(this.exercise.currentItem.position);
                    String textResult = String.valueOf(this.exercise.currentItem.exerciseId);
                    String score = String.valueOf(this.exercise.currentItem.score);
                    String timeuse = String.valueOf(this.exercise.currentItem.percent);

                    HttpRequestTask httpRequestTask = new HttpRequestTask(exercise.mainActivity);
                    httpRequestTask.submitExercise(questionNo, selpos, textResult, score, timeuse, this.exercise.currentItem.userAnswer);
                }
                this.exercise.currentItem.answered = true;
            }
            if(this.exercise.nextButton.getText().equals("继续"))
            {
                // The pre-increment stores the new index in the unit before navigating; for
                // example, 4 becomes 5 and exercise 5 is shown.
                exerType8.navigateByType(this.exercise, ++unitInfo.StudyingIndex);
            }
            else if(this.exercise.nextButton.getText().equals("结束")){
                this.exercise.mainActivity.navController.navigate(R.id.id_exerfinish);
            }
        }
    }
}
