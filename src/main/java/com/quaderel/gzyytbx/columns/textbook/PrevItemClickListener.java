package com.quaderel.gzyytbx.columns.textbook;

import android.view.View;

import com.quaderel.gzyytbx.application.MainApp;

public final class PrevItemClickListener implements View.OnClickListener {
	public final TextbookMain owner;

	public PrevItemClickListener(TextbookMain owner) {
		this.owner = owner;
	}

	/**
	 * Does nothing on the first section. The list is scrolled with an offset of 30% of
	 * MainApp.screenHeight, so 1000 gives 300. Playback stops before the previous section starts.
	 */
	public void onClick(View v) {
		int prevIndex = owner.currentSectionIndex - 1;
		if (prevIndex >= 0) {
			owner.sentenceList.setSelectionFromTop(prevIndex, (int) (MainApp.screenHeight * 0.3));
			owner.stopPlayback();
			TextbookMain.playSection(owner, owner.currentSectionIndex - 1);
			owner.sentenceAdapter.notifyDataSetInvalidated();
		}
	}
}
