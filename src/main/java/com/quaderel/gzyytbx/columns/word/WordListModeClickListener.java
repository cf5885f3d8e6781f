/*
 * Handles the first study-mode button on the word list. A tap either selects mode 0 or, when mode
 * 0 is already selected, opens the word page in that mode. The four buttons are passed in so their
 * backgrounds can show which mode is current.
 */
package com.quaderel.gzyytbx.columns.word;

import android.view.View;
import android.widget.Button;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;

public final class WordListModeClickListener implements Button.OnClickListener {
	public final Button firstButton;
	public final Button secondButton;
	public final Button thirdButton;
	public final Button fourthButton;
	public final WordList wordList;

	public WordListModeClickListener(WordList list, Button first, Button second, Button third, Button fourth) {
		wordList = list;
		firstButton=first;
		secondButton=second;
		thirdButton=third;
		fourthButton=fourth;
	}

	@Override
	public void onClick(View v) {
		// A second tap on an already selected mode starts studying, while the first tap only
		// selects it.
		if (MainApp.settings.studyMode == 0)
			WordList.openWordPage(wordList, 0);
		else {
			MainApp.settings.studyMode = 0;

			// The chosen mode's button gets the primary background and the other three get the
			// accent background.
			firstButton.setBackgroundResource(R.drawable.ic_button_primary);
			secondButton.setBackgroundResource(R.drawable.ic_button_accent);
			thirdButton.setBackgroundResource(R.drawable.ic_button_accent);
			fourthButton.setBackgroundResource(R.drawable.ic_button_accent);
		}
	}
}
