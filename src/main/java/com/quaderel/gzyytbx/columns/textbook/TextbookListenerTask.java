package com.quaderel.gzyytbx.columns.textbook;

import app.countdown.TaskCountdown;
import com.quaderel.gzyytbx.application.MainApp;

/**
 * Every action value runs the same reset: scroll the sentence list to the top and play section 0,
 * unless the textbook is stopped.
 */
public final class TextbookListenerTask implements Runnable {
	public final int action;
	public final TaskCountdown source;

	public TextbookListenerTask(TaskCountdown source, int action) {
		this.action = action;
		this.source = source;
	}

	@Override
	public final void run() {
		switch (action){
			case 0:
				// The cast requires source.target to be a TextbookMain; anything else throws
				// ClassCastException.
				TextbookMain main = (TextbookMain) source.target;
				if (!main.stopped) {
					// The offset is 30% of MainApp.screenHeight, truncated: 850 gives 255.
					main.sentenceList.setSelectionFromTop(0, (int) (MainApp.screenHeight * 0.3));
					TextbookMain.playSection(main, 0);
					main.sentenceAdapter.notifyDataSetInvalidated();
				}
				break;
			case 1:
				TextbookMain main1 = (TextbookMain) source.target;
				if (!main1.stopped) {
					main1.sentenceList.setSelectionFromTop(0, (int) (MainApp.screenHeight * 0.3));
					TextbookMain.playSection(main1, 0);
					main1.sentenceAdapter.notifyDataSetInvalidated();
				}
				break;
			default:
				TextbookMain main2 = (TextbookMain) source.target;
				if (!main2.stopped) {
					main2.sentenceList.setSelectionFromTop(0, (int) (MainApp.screenHeight * 0.3));
					TextbookMain.playSection(main2, 0);
					main2.sentenceAdapter.notifyDataSetInvalidated();
				}
		}
	}

}
