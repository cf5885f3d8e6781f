/*
 * Drives the previous and next buttons of an exerType4 page. Previous lowers StudyingIndex,
 * stopping at 0, and reopens that exercise. Next computes a score from the page's counters and
 * answer, then stores it along with the chosen index, but only on the first pass. Units with a
 * positive id also submit the result to the server. Finally the page advances or ends according to
 * the next button's text.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.text.TextUtils;
import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

public final class ExerType4ClickListener implements View.OnClickListener {
    public final exerType4 typePage;

    public ExerType4ClickListener(exerType4 typePage) {
        this.typePage = typePage;
    }

    @Override
    public void onClick(View v) {
        exerType4 pageSelf = typePage;

        if (v == pageSelf.btnPrev) {
            pageSelf.mainActivity.playClickSound();

            if (pageSelf.unitInfo.StudyingIndex > 0)
                pageSelf.unitInfo.StudyingIndex--;

            exerType4.navigateToExercise(pageSelf, pageSelf.unitInfo.StudyingIndex);
        } else if (v == pageSelf.btnNext) {
            // -1 remains as the score when answerIndex is below 0, meaning no choice was made.
            int clickScore = -1;

            if (pageSelf.answerIndex >= 0) {
                // The raw score is 40 times (choiceIndex - clickCount) / choiceIndex, plus 60 if
                // the stored answer equals answerIndex. For example, choiceIndex 3, clickCount 0
                // and a wrong answer give 40 + 0 = 40 before getScoreStars.
                clickScore = BitmapUtils.getScoreStars(
                        ((pageSelf.choiceIndex - pageSelf.clickCount) * 40.0 / pageSelf.choiceIndex) +
                                (!TextUtils.isEmpty(pageSelf.currentQuestion.answer) &&
                                        pageSelf.currentQuestion.answer.equals(String.valueOf(pageSelf.answerIndex)) ? 60 : 0));
            }

            pageSelf.mainActivity.playClickSound();

            // An existing score of 0 or more is never overwritten, so going back and forward keeps
            // the first result.
            if (pageSelf.currentQuestion.score < 0) {
                pageSelf.currentQuestion.score = clickScore;
                pageSelf.currentQuestion.userAnswer = String.valueOf(pageSelf.answerIndex);

                // A positive unit _id is needed before dataupdated is set and the result is
                // submitted.
                if (pageSelf.unitInfo._id > 0) {
                    pageSelf.unitInfo.dataupdated = true;

                    new HttpRequestTask(pageSelf.mainActivity)
                            .submitExercise("130", String.valueOf(pageSelf.currentQuestion.position),
                                    String.valueOf(pageSelf.currentQuestion.exerciseId),
                                    String.valueOf(pageSelf.currentQuestion.score),
                                    "0", pageSelf.currentQuestion.userAnswer);
                }

                pageSelf.currentQuestion.answered = true;
            }

            // "继续" advances StudyingIndex by one and opens that exercise, while "结束" goes to the
            // finish page.
            if (pageSelf.btnNext.getText().equals("继续")) {
                pageSelf.unitInfo.StudyingIndex++;
                exerType4.navigateToExercise(pageSelf, pageSelf.unitInfo.StudyingIndex);
            } else if (pageSelf.btnNext.getText().equals("结束")) {
                pageSelf.mainActivity.navController.navigate(R.id.id_exerfinish);
            }
        }
    }
}
