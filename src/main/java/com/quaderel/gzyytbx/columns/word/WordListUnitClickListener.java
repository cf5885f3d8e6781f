/*
 * Navigates from the word list to the unit screen with a click sound.
 */
package com.quaderel.gzyytbx.columns.word;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.utilitis.HostFragment;

public final class WordListUnitClickListener implements View.OnClickListener {
	public final WordList list;

	public WordListUnitClickListener(WordList page) {
		list = page;
	}

	@Override
	public void onClick(View v) {
		HostFragment host = list;
		// The tap is ignored while a popup is open, so only one overlay or move happens at a time.
		if (host.popupWindow != null)
			return;

		host.mainActivity.playClickSound();
		host.mainActivity.navController.navigate(R.id.id_wordunit);

	}

}
