/*
 * Opens a SentenceReadDialog for one sentence of the current section when its view is clicked. The
 * sentence is picked by the index given at construction. Any ongoing playback is reset first, and
 * the dialog uses the main screen's playback speed.
 */
package com.quaderel.gzyytbx.columns.diandu;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.abdc.DialogDismissListener;

import app.ui.dispatch.MultiRoleHolder;

import java.util.List;

public final class OpenItemDialogListener implements View.OnClickListener {
    public final DianduMain parent;
    public final int itemIndex;

    public OpenItemDialogListener(DianduMain parent, int idx) {
    	this.itemIndex = idx;
    	this.parent = parent;
    }

	@Override
	public void onClick(View v) {
    	DianduMain parent = this.parent;
    	// The play button is reset before the dialog opens, so main playback does not run while a
    	// single sentence is read.
    	DianduMain.resetPlayButton(parent);
        List<SentenceInfo> list = parent.section.dialogdatalist;
        // itemIndex must be a valid position in dialogdatalist, or get throws.
        SentenceInfo item = list.get(itemIndex);
		SentenceReadDialog dialog = new SentenceReadDialog(parent.mainActivity, item, parent.playbackSpeed, new MultiRoleHolder(this, item, 11, false));
		Dialog di = dialog.dialog;
		if(di!=null&&dialog.dialog.getWindow()!=null){
			Window window = dialog.dialog.getWindow();
			window.setContentView(dialog.dialogView);
			// The width is 90% of MainApp.screenWidth and the height wraps content. The dialog gets
			// a transparent background and 0.6 dim, and closes on back or an outside touch.
			window.setLayout((int)(MainApp.screenWidth *0.9), WindowManager.LayoutParams.WRAP_CONTENT);
			window.setBackgroundDrawableResource(android.R.color.transparent);
			window.setDimAmount(0.6f);
			dialog.dialog.setCancelable(true);  
			dialog.dialog.setCanceledOnTouchOutside(true);
			dialog.dialog.show();    
			// The dismiss listener is attached after show(), using mode 2 with the read dialog as
			// its target.
			dialog.dialog.setOnDismissListener(new DialogDismissListener(2, dialog));
		}
	}
}
