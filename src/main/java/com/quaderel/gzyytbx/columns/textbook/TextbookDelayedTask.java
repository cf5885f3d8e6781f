/*
 * Runs a deferred step for the textbook screen, chosen by the action given at construction.
 * Actions 0 and 1 do the same work, unless the textbook is stopped: they scroll the sentence list
 * to its first row, play section 0 and invalidate the adapter. Every other value dismisses the
 * textbook's popup window, if one exists.
 */
package com.quaderel.gzyytbx.columns.textbook;

import android.widget.PopupWindow;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.HostFragment;

/**
 * 延迟任务：action 为 0 或 1 时将句子列表滚回顶部，其余情况关闭弹窗。
 */
public final class TextbookDelayedTask implements Runnable {
	public final TextbookMain textbook;
	public final int action;

	public TextbookDelayedTask(TextbookMain textbook, int action) {
		this.action = action;
		this.textbook = textbook;
	}

	@Override
	public final void run() {
		switch (action){
			case 0:
				if (!textbook.stopped) {
					// Skipped while stopped. The offset is 30% of MainApp.screenHeight, truncated:
					// 1000 gives 300.
					textbook.sentenceList.setSelectionFromTop(0, (int) (MainApp.screenHeight * 0.3));
					TextbookMain.playSection(textbook, 0);
					textbook.sentenceAdapter.notifyDataSetInvalidated();
				}
				break;
			case 1:
				if (!textbook.stopped) {
					textbook.sentenceList.setSelectionFromTop(0, (int) (MainApp.screenHeight * 0.3));
					TextbookMain.playSection(textbook, 0);
					textbook.sentenceAdapter.notifyDataSetInvalidated();
				}
				break;
			default:
				// TextbookMain is used here as a HostFragment, which owns the shared popupWindow
				// field.
				HostFragment host = textbook;
				PopupWindow window = host.popupWindow;
				if (window != null) {
					window.dismiss();
					// Clearing the field after dismissing lets later checks see that no popup is
					// open.
					host.popupWindow = null;
				}
		}
	}
}
