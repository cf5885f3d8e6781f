/*
 * Drives the previous and next buttons of an exerType1 page. Previous moves StudyingIndex back,
 * never below 0, and reopens that exercise. Next scores the current exercise only once and stores
 * the chosen index as the user answer. For a unit with a positive id it also submits the result.
 * It then moves on or finishes according to the next button's text.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.text.TextUtils;
import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

public final class ExerType1ClickListener implements View.OnClickListener {
    public final exerType1 typePage;

    public ExerType1ClickListener(exerType1 typePage) {
        this.typePage = typePage;
    }

    @Override
    public void onClick(View v) {
        if (v == typePage.prevButton) {
            typePage.mainActivity.playClickSound();

            if (typePage.unitInfo.StudyingIndex > 0)
                typePage.unitInfo.StudyingIndex--;

            exerType1.navigateToExercise(typePage, typePage.unitInfo.StudyingIndex);
        } else if (v == typePage.nextButton) {
            // -1 stays as the score when no choice was made, that is when correctIndex is below 0.
            int finalScore = -1;

            if (typePage.correctIndex >= 0) {
                // The raw score is 40 scaled by the share of choices not used up by attemptCount,
                // plus 60 for a matching answer. For example, choiceCount 4, attemptCount 1 and a
                // correct pick give 30 + 60 = 90, which is then passed to getScoreStars.
                finalScore = BitmapUtils.getScoreStars(
                        ((typePage.choiceCount - typePage.attemptCount) * 40.0 / typePage.choiceCount) +
                                (!TextUtils.isEmpty(typePage.exerciseItem.answer) &&
                                        typePage.exerciseItem.answer.equals(String.valueOf(typePage.correctIndex)) ? 60 : 0));
            }

            typePage.mainActivity.playClickSound();

            // A score below 0 marks the exercise as unscored, so revisiting one that already has a
            // score keeps its first score and answer.
            if (typePage.exerciseItem.score < 0) {
                typePage.exerciseItem.score = finalScore;
                typePage.exerciseItem.userAnswer = String.valueOf(typePage.correctIndex);

                // Only units with a positive _id set dataupdated and send the result to the
                // server.
                if (typePage.unitInfo._id > 0) {
                    typePage.unitInfo.dataupdated = true;

                    {
                        new HttpRequestTask(typePage.mainActivity)
                                .submitExercise("130", String.valueOf(typePage.exerciseItem.position),
                                        String.valueOf(typePage.exerciseItem.exerciseId),
                                        String.valueOf(typePage.exerciseItem.score),
                                        "0", typePage.exerciseItem.userAnswer);
                    }
                }

                typePage.exerciseItem.answered = true;
            }

            // Button text other than these two leaves the page where it is.
            if (typePage.nextButton.getText().equals("继续")) {
                typePage.unitInfo.StudyingIndex++;
                exerType1.navigateToExercise(typePage, typePage.unitInfo.StudyingIndex);
            } else if (typePage.nextButton.getText().equals("结束")) {
                typePage.mainActivity.navController.navigate(R.id.id_exerfinish);
            }
        }
    }
}
