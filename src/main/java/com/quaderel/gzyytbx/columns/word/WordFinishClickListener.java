/*
 * Leaves the finish page with a click sound, going back to the screen the unit came from.
 */
package com.quaderel.gzyytbx.columns.word;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class WordFinishClickListener implements View.OnClickListener {
	public final WordFinish finish;

	public WordFinishClickListener(WordFinish page) {
		finish = page;
	}

	@Override
	public void onClick(View view) {
		finish.mainActivity.playClickSound();
		// Unit id -100 returns to the word book, and any other id returns to the word list.
		if (finish.unit._id == -100)
			finish.mainActivity.navController.navigate(R.id.id_wordbook);
		else
			finish.mainActivity.navController.navigate(R.id.id_wordlist);
	}

}
