/*
 * Shows the hint once per question and restarts the page timer. Taking a hint raises both
 * starCount1 and tipCount, which lowers the bonus the answer listener awards.
 */
package com.quaderel.gzyytbx.columns.word;

import android.view.View;

public final class WordExercise1HintClickListener implements View.OnClickListener {
	public final WordExercise1 exercise;

	public WordExercise1HintClickListener(WordExercise1 page) {
		exercise = page;
	}

	@Override
	public void onClick(View v) {
		// After the first tap the label holds the hint text, so any further taps do nothing.
		if (exercise.tipView.getText().equals("点击提示")) {
			exercise.starCount1++;
			exercise.tipCount++;

			String tipString = exercise.currentQuestion.hint;
			if (tipString == null)
				tipString = "";
			// Only the text after "^" is shown. A hint with no "^" gives index -1 + 1 = 0 and
			// shows in full.
			tipString = tipString.substring(tipString.indexOf("^") + 1);

			exercise.tipView.setText(tipString);

			exercise.countDownTimer.cancel();
			exercise.countDownTimer.start();
		}
	}
}
