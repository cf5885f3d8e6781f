/*
 * Click handler that stops a running session when playIndex is 1, by cancelling pauseTimer,
 * stopping loadingDialog and clearing both. Only when playIndex is 0 does it request the
 * RECORD_AUDIO permission, passing 9 and a MultiCallbackAdapter with code 19.
 */
package com.quaderel.gzyytbx.columns.textbook;

import android.view.View;

import com.quaderel.gzyytbx.columns.diandu.MultiCallbackAdapter;

public final class TextbookOwner implements View.OnClickListener {
	public final TextbookMain owner;

	public TextbookOwner(TextbookMain owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		if (owner.playIndex == 1) {
			if (owner.pauseTimer != null) {
				owner.pauseTimer.cancel();
				owner.pauseTimer = null;
			}
			if (owner.loadingDialog != null) {
				try {
					owner.loadingDialog.stop();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				owner.loadingDialog = null;
			}
		}
		// The stop branch leaves playIndex unchanged, so a click while it is 1 ends here.
		if (owner.playIndex!=0) return;
		MultiCallbackAdapter stub = new MultiCallbackAdapter(19, this);
		owner.mainActivity.requestPermissions(9, stub, "android.permission.RECORD_AUDIO");
	}
}
