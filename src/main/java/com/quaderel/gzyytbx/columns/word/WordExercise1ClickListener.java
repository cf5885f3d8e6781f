/*
 * Handles the back and next buttons of the first exercise page, scoring the answer in the same way
 * as the choice exercise page. The picked option is held in attemptCount, with -1 meaning none.
 * Hints taken lower the 40 bonus points through tipCount and starCount1, which the hint listener
 * raises together. The best star result per step slot is kept, and the next button's label picks
 * the target screen.
 */
package com.quaderel.gzyytbx.columns.word;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import app.model.ExerciseRecord;

public final class WordExercise1ClickListener implements View.OnClickListener {
	public final WordExercise1 exercise;

	public WordExercise1ClickListener(WordExercise1 page) {
		exercise = page;
	}

	@Override
	public void onClick(View v) {
		if (v == exercise.preButton) {
			exercise.mainActivity.playClickSound();
			if (exercise.unitInfo.StudyingIndex > 0)
				exercise.unitInfo.StudyingIndex--;
			exercise.mainActivity.navController.navigate(R.id.id_wordmain);
		} else if (v == exercise.nextButton) {
			if (exercise.attemptCount == -1) {
				exercise.mainActivity.playWrongSound();
				Toast.makeText(exercise.mainActivity, "请选择正确选项。",
						Toast.LENGTH_LONG).show();
				return;
			}

			exercise.mainActivity.playClickSound();

			// 本次得分
			String ak = exercise.currentQuestion.answer;
			// The answer is compared as text with the picked number, so "2" matches attemptCount
			// 2. An empty or null answer always scores 0.
			int sk = (!TextUtils.isEmpty(ak) && ak.equals(String
					.valueOf(exercise.attemptCount))) ? 60 : 0;
			// For example, starCount1 3 and tipCount 1 give 60 + 2 * 40 / 3 ≈ 86.7, which is
			// stored as 867.
			double starScore = sk
					+ (exercise.starCount1 - exercise.tipCount) * 40.0
							/ exercise.starCount1;

			int numStars = BitmapUtils.getScoreStars(starScore);

			int mode = exercise.currentWord.stepIndex;
			// Step 0 writes the A slot and step 1 the B slot, and only an improvement in stars is
			// saved and reported.
			if (mode == 0)
				if (numStars > exercise.currentWord.useStarsA) {
					exercise.currentWord.useStarsA = numStars;
					exercise.currentWord.useScoreA = (int) Math
							.round(starScore * 10);
					exercise.reportProgress();
					exercise.updateScores();
				}
			if (mode == 1)
				if (numStars > exercise.currentWord.useStarsB) {
					exercise.currentWord.useStarsB = numStars;
					exercise.currentWord.useScoreB = (int) Math
							.round(starScore * 10);
					exercise.reportProgress();
					exercise.updateScores();
				}

			if (exercise.nextButton.getText().equals("下一个")) {
				exercise.unitInfo.StudyingIndex++;
				exercise.mainActivity.navController.navigate(R.id.id_wordmain);
			} else if (exercise.nextButton.getText().equals("继续")) {
				// The step index is incremented before the lookup. Step types other than 1 or 2
				// cause no navigation.
				int k = ++exercise.currentWord.stepIndex;
				int t = ((ExerciseRecord) exercise.currentWord.steps.get(k)).type;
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
