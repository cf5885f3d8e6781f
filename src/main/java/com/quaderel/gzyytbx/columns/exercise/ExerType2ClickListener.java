/*
 * Drives the previous and next buttons of an exerType2 page. Previous steps StudyingIndex back,
 * never below 0, and reopens the exercise through navigateByType. Next takes the correct option
 * from the exercise's hint and scores the current exercise only if it has no score yet. For a unit
 * with a positive id it submits the result. It then advances or finishes according to the next
 * button's text.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

// 题目类型（事件处理：上一题 / 下一题）
public final class ExerType2ClickListener implements View.OnClickListener {
    public final exerType2 typePage;

    public ExerType2ClickListener(exerType2 typePage) {
        this.typePage = typePage;
    }

    @Override
    public void onClick(View v) {
        if (v == typePage.btnPrevious) {
            typePage.mainActivity.playClickSound();

            if (typePage.unitInfo.StudyingIndex > 0)
                typePage.unitInfo.StudyingIndex--;

            exerType2.navigateByType(typePage, typePage.unitInfo.StudyingIndex);
        } else if (v == typePage.btnNext) {
            // -1 is kept as the score when selectedIndex is below 0, meaning nothing was selected.
            int finalScore = -1;

            if (typePage.selectedIndex >= 0) {
                // The correct option is the number before the first "^" in hint. A null hint
                // gives -1, which never equals a chosen index.
                int answerIndex = Integer.parseInt(typePage.currentExercise.hint != null ?
                        typePage.currentExercise.hint.substring(0, typePage.currentExercise.hint.indexOf("^")) : "-1");
                // The raw score is 40 times the share of taps not spent on attempts, plus 60 when
                // the hint's index equals the selection. For example, tapCount 5, attemptCount 2
                // and a correct pick give 24 + 60 = 84 before getScoreStars.
                finalScore = BitmapUtils.getScoreStars(
                        ((typePage.tapCount - typePage.attemptCount) * 40.0 / typePage.tapCount) +
                                (answerIndex == typePage.selectedIndex ? 60 : 0));
            }

            typePage.mainActivity.playClickSound();

            // The score and answer are written only while the score is below 0, so the first
            // result recorded is kept.
            if (typePage.currentExercise.score < 0) {
                typePage.currentExercise.score = finalScore;
                typePage.currentExercise.userAnswer = String.valueOf(typePage.selectedIndex);

                // Only a unit with a positive _id sets dataupdated and sends the score and answer
                // to the server.
                if (typePage.unitInfo._id > 0) {
                    typePage.unitInfo.dataupdated = true;

                    new HttpRequestTask(typePage.mainActivity)
                            .submitExercise("130", String.valueOf(typePage.currentExercise.position),
                                    String.valueOf(typePage.currentExercise.exerciseId),
                                    String.valueOf(typePage.currentExercise.score),
                                    "0", typePage.currentExercise.userAnswer);
                }

                typePage.currentExercise.answered = true;
            }

            // The next button's text decides the action: "继续" moves to the following index and
            // "结束" opens the finish page. Any other text does nothing.
            if (typePage.btnNext.getText().equals("继续")) {
                typePage.unitInfo.StudyingIndex++;
                exerType2.navigateByType(typePage, typePage.unitInfo.StudyingIndex);
            } else if (typePage.btnNext.getText().equals("结束")) {
                typePage.mainActivity.navController.navigate(R.id.id_exerfinish);
            }
        }
    }
}
