/*
 * Returns from the reading page to the word page with a click sound.
 */
package com.quaderel.gzyytbx.columns.word;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.utilitis.HostFragment;

public final class WordReadBackClickListener implements View.OnClickListener {
	public final WordRead read;

	public WordReadBackClickListener(WordRead page) {
		read = page;
	}

	@Override
	public void onClick(View v) {
		HostFragment host = read;
		host.mainActivity.playClickSound();
		host.mainActivity.navController.navigate(R.id.id_wordmain);
	}

}
