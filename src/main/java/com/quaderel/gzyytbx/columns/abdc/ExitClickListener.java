/*
 * Passes every click to AbdcMain.spinWordImage with the owning screen.
 */
package com.quaderel.gzyytbx.columns.abdc;

import android.view.View;

public final class ExitClickListener implements View.OnClickListener {
	public final AbdcMain main;
	public ExitClickListener(AbdcMain abdcMain) {
		main=abdcMain;
	}
	@Override public void onClick(View view) {
		AbdcMain.spinWordImage(main);
	}
}
