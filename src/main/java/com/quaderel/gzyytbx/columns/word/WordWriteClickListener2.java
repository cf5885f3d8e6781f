/*
 * Handles the back and next buttons of the spelling page. Every forward move first checks the
 * spelling, then the next button's label decides the target. "下一个" advances the studying index,
 * "继续" starts the word's exercise steps from the first, and "结束" leaves the unit. In study mode 2
 * the word moves stay on the spelling page rather than the word page.
 */
package com.quaderel.gzyytbx.columns.word;

import android.view.View;
import android.widget.Button;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import app.model.ExerciseRecord;

public final class WordWriteClickListener2 implements Button.OnClickListener {
	public final WordWrite write;

	public WordWriteClickListener2(WordWrite page) {
		write = page;
	}

	@Override
	public void onClick(View v) {

		if (v == write.prevButton) {
			write.mainActivity.playClickSound();
			if (write.unitInfo.StudyingIndex > 0)
				write.unitInfo.StudyingIndex--;

			// Mode 2 is the spelling-only mode here, so going back reopens the spelling page for
			// the previous word.
			if (MainApp.settings.studyMode == 2)
				write.mainActivity.navController.navigate(R.id.id_wordwrite);
			else
				write.mainActivity.navController.navigate(R.id.id_wordmain);
		} else if (v == write.nextButton) {
			write.mainActivity.playClickSound();
			switch (write.nextButton.getText().toString()) {
			case "下一个":
				WordWrite.checkSpelling(write);
				write.unitInfo.StudyingIndex++;

				if (MainApp.settings.studyMode == 2)
					write.mainActivity.navController
							.navigate(R.id.id_wordwrite);
				else
					write.mainActivity.navController.navigate(R.id.id_wordmain);
				break;
			case "继续":
				WordWrite.checkSpelling(write);
				// Exercises restart at step 0. A word with no steps stays on this page after the
				// check.
				if (write.wordItem.steps.size() > 0) {
					write.wordItem.stepIndex = 0;
					int t = ((ExerciseRecord) write.wordItem.steps.get(0)).type;
					if (t == 1)
						write.mainActivity.navController
								.navigate(R.id.id_wordexercise1);
					else if (t == 2)
						write.mainActivity.navController
								.navigate(R.id.id_wordexercise2);
				}
				break;
			case "结束":
				WordWrite.checkSpelling(write);
				// Unit id -100 returns to the word book, and any other id goes to the finish page.
				if (write.unitInfo._id == -100)
					write.mainActivity.navController.navigate(R.id.id_wordbook);
				else
					write.mainActivity.navController
							.navigate(R.id.id_wordfinish);
				break;
			}
		}

	}

}
