/*
 * Opens the DianduSettingsDialog with DianduMain's current speed, text choice and sound choice.
 * The result is handled by a ConfirmActionListener created with code 28 around this listener.
 */
package com.quaderel.gzyytbx.columns.diandu;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quaderel.gzyytbx.application.MainApp;

import app.dispatch.ConfirmActionListener;

public final class SettingsClickListener implements View.OnClickListener {
	public final DianduMain main;
	public SettingsClickListener(DianduMain parent) {
		this.main = parent;
	}
	
	@Override
	public void onClick(View view) {
		DianduMain parent = main;
		// A new dialog is built on every click, so it always starts from the values DianduMain has
		// at that moment.
		DianduSettingsDialog dialog = new DianduSettingsDialog(parent.mainActivity, new ConfirmActionListener(28, this), parent.playbackSpeed, parent.showChinese, parent.originalSound);
		Dialog di = dialog.dialog;
		if(di!=null&&dialog.dialog.getWindow()!=null){
			Window window = dialog.dialog.getWindow();
			window.setContentView(dialog.contentView);
			// The dialog is 88% of MainApp.screenWidth wide. It is not cancelable, so only OK or
			// Cancel close it.
			window.setLayout((int)(MainApp.screenWidth * 0.88), WindowManager.LayoutParams.WRAP_CONTENT);
			dialog.dialog.setCancelable(false);
			dialog.dialog.show();
		}
	}
}
