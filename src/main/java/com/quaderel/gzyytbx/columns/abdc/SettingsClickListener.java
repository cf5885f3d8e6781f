package com.quaderel.gzyytbx.columns.abdc;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import com.quaderel.gzyytbx.application.MainApp;

/**
 * 设置图标点击事件
 */

public final class SettingsClickListener implements View.OnClickListener {
	public final AbdcMain main;
	public SettingsClickListener(AbdcMain abdcMain) {
		main=abdcMain;
	}
	@Override public void onClick(View view) {
		main.mainActivity.playClickSound();
		// The current letterSound and wordAnimateOn become the starting switch states.
		AbdcSettingsDialog dialog=new AbdcSettingsDialog(main.mainActivity,main.letterSound,main.wordAnimate);
		Dialog d=dialog.dialog;
		if(d!=null && d.getWindow()!=null){
			d.getWindow().setContentView(dialog.contentView);
			// The width is 88% of MainApp.screenWidth (1000 gives 880). The dialog is not
			// cancelable, so only its buttons close it.
			d.getWindow().setLayout((int)(MainApp.screenWidth * 0.88), LinearLayout.LayoutParams.WRAP_CONTENT);
			d.setCancelable(false);
			d.show();
		}
	}
}
