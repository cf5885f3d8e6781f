/*
 * Toggles DianduMain playback based on the play button's current label: when it reads "暂停"
 * playback is reset, and when it reads "播放" playback starts from the beginning or from the current
 * item.
 */
package com.quaderel.gzyytbx.columns.diandu;

import android.view.View;

public final class PlayPauseListener implements View.OnClickListener {
	public final DianduMain dianduMain;
	public PlayPauseListener(DianduMain parent) {
		dianduMain = parent;
	}
	
	@Override
	public void onClick(View view) {
		DianduMain parent = dianduMain;
		if(parent.playButton.getText().toString().equals("暂停")) {
			DianduMain.resetPlayButton(parent);
		}else if(parent.playButton.getText().toString().equals("播放")) {
			SentenceInfo current = parent.currentItem;
			// With no current item, playback starts at index 0. Otherwise the current item's
			// wordCount is passed as the start index. A label that matches neither text does
			// nothing.
			if(current == null) {
				parent.playItem(0, true);
			} else {
				parent.playItem(current.wordCount, true);
			}
		}	
	}
}
