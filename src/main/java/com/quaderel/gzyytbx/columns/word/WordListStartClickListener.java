/*
 * Opens the study settings dialog from the word list with a click sound.
 */
package com.quaderel.gzyytbx.columns.word;

import android.view.View;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.HostFragment;

public final class WordListStartClickListener implements View.OnClickListener {
	public final WordList list;

	public WordListStartClickListener(WordList page) {
		list = page;
	}

	@Override
	public void onClick(View v) {
		HostFragment host = list;
		// The tap is ignored while a popup is showing or when the current unit has no word list to
		// study.
		if (host.popupWindow != null || MainApp.session.currentUnit.m_wordlist == null)
			return;

		// 显示设置对话框
		host.mainActivity.playClickSound();
		WordSettingsDialog settingsDialog = new WordSettingsDialog(
				host.mainActivity);
		settingsDialog.show();
	}

}
