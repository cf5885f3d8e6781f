/*
 * Writes a checkbox's new state into one of two flags on an ItemPlayClickListener, chosen by the
 * index given at construction: 0 sets showDetail, and any other index sets readContinue.
 */
package com.quaderel.gzyytbx.columns.textbook;

import android.widget.CompoundButton;

public final class CheckedStateListener implements CompoundButton.OnCheckedChangeListener {
	public final int index;
	public final ItemPlayClickListener owner;

	public CheckedStateListener(ItemPlayClickListener dialog, int i) {
		this.index = i;
		owner = dialog;
	}

	public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
		switch (index) {
			case 0:
				owner.showDetail = z;
				return;
			default:
				owner.readContinue = z;
		}
	}
}
