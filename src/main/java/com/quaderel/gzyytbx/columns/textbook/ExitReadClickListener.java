/*
 * On a click, plays the main activity's click sound and then has TextbookMain load the next
 * section's items, passing only the stored textbook reference.
 */
package com.quaderel.gzyytbx.columns.textbook;

import android.view.View;

public final class ExitReadClickListener implements View.OnClickListener{
	public final TextbookMain textbook;

	public ExitReadClickListener(TextbookMain textbook) {
		this.textbook = textbook;
	}

	@Override
	public void onClick(View v) {
		TextbookMain textbook = this.textbook;
		// A click sound plays before the next section loads.
		textbook.mainActivity.playClickSound();
		TextbookMain.loadNextSectionItems(textbook);
	}

}
