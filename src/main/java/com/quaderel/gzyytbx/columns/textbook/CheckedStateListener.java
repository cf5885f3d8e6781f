package com.quaderel.gzyytbx.columns.textbook;

import android.widget.CompoundButton;

public final class CheckedStateListener implements CompoundButton.OnCheckedChangeListener {
	public final int index;
	public final TextSettingsDialog owner;

	public CheckedStateListener(TextSettingsDialog dialog, int i) {
		this.index = i;
		owner = dialog;
	}

	/**
	 * Index 0 drives showDetail. Every other index drives readContinue.
	 */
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
