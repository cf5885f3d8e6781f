/*
 * Handles the back and next buttons of the choice exercise page, scores the chosen answer and
 * routes to the next screen. Back steps the unit's studying index down, never below 0, and returns
 * to the word page. Next needs a selection, then scores it, keeps the best star result for the
 * current step slot, and chooses its target from the next button's label. That label and the word
 * item's step list must be set up before the tap.
 */
package com.quaderel.gzyytbx.columns.word;

import android.view.View;
import android.widget.Toast;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import app.model.ExerciseRecord;

public final class ExerMenuItemClickListener implements View.OnClickListener {
	public final WordExercise2 exercise;

	public ExerMenuItemClickListener(WordExercise2 page) {
		exercise = page;
	}

	@Override
	public void onClick(View v) {
		if (v == exercise.prevButton) {
			exercise.mainActivity.playClickSound();
			if (exercise.unitInfo.StudyingIndex > 0)
				exercise.unitInfo.StudyingIndex--;
			exercise.mainActivity.navController.navigate(R.id.id_wordmain);
		} else if (v == exercise.nextButton) {
			// -1 means nothing has been picked yet, so the tap is refused before any score or
			// navigation happens.
			if (exercise.selectedAnswer == -1) {
				exercise.mainActivity.playWrongSound();
				Toast.makeText(exercise.mainActivity, "请选择正确选项。",
						Toast.LENGTH_LONG).show();
				return;
			}

			exercise.mainActivity.playClickSound();

			// 本次得分
			String ak = exercise.currentStep.answer;
			// The right option is the number before "^" in the answer. A null answer parses as -1,
			// which can never match here because -1 was rejected above.
			int sk = Integer.parseInt(ak != null ? ak.substring(0,
					ak.indexOf("^")) : "-1") == exercise.selectedAnswer ? 60 : 0;
			// The other 40 points shrink with each hint. For example, tryCount 4 and rightCount 1
			// give 60 + 3 * 40 / 4 = 90.
			double starScore = sk + (exercise.tryCount - exercise.rightCount)
					* 40.0 / exercise.tryCount;

			int numStars = BitmapUtils.getScoreStars(starScore);

			// Step 0 fills the A slot and step 1 the B slot. A result is stored, reported and
			// rescored only when it earns more stars than the slot already holds.
			int mode = exercise.exerciseItem.stepIndex;
			if (mode == 0)
				if (numStars > exercise.exerciseItem.useStarsA) {
					exercise.exerciseItem.useStarsA = numStars;
					// The score is stored times ten and rounded, so 90.0 becomes 900.
					exercise.exerciseItem.useScoreA = (int) Math
							.round(starScore * 10);
					exercise.submitStats();
					exercise.computeScores();
				}

			if (mode == 1)
				if (numStars > exercise.exerciseItem.useStarsB) {
					exercise.exerciseItem.useStarsB = numStars;
					exercise.exerciseItem.useScoreB = (int) Math
							.round(starScore * 10);
					exercise.submitStats();
					exercise.computeScores();
				}

			if (exercise.nextButton.getText().equals("下一个")) {
				exercise.unitInfo.StudyingIndex++;
				exercise.mainActivity.navController.navigate(R.id.id_wordmain);
			} else if (exercise.nextButton.getText().equals("继续")) {
				// The step index is advanced before the lookup, so the next step's type decides
				// the page. Types other than 1 or 2 leave the user here.
				int k = ++exercise.exerciseItem.stepIndex;
				int t = ((ExerciseRecord) exercise.exerciseItem.steps.get(k)).type;
				if (t == 1)
					exercise.mainActivity.navController
							.navigate(R.id.id_wordexercise1);
				else if (t == 2)
					exercise.mainActivity.navController
							.navigate(R.id.id_wordexercise2);
			} else if (exercise.nextButton.getText().equals("结束"))
				exercise.mainActivity.navController.navigate(R.id.id_wordfinish);
		}
	}

}
