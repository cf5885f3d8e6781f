package com.quaderel.gzyytbx.columns.textbook;

import app.model.DetailRecord;
import android.view.View;


public final class ToggleTagClickListener implements View.OnClickListener {
	public final TextbookMain owner;

	public ToggleTagClickListener(TextbookMain owner) {
		this.owner = owner;
	}

	/**
	 * The view tag must be an Integer index into sectionItems. The item's showDetail flag is flipped
	 * and the list redrawn.
	 */
	public final void onClick(View view) {
		int tag = ((Integer) view.getTag());
		DetailRecord section = (DetailRecord) owner.sectionItems.get(tag);
		section.showDetail = !section.showDetail;
		owner.sentenceAdapter.notifyDataSetChanged();
	}
}
