/*
 * Opens the playback-settings dialog on click, seeded with the textbook's current settings. The
 * result comes back through a MultiCallbackAdapter that wraps this listener. The button's top icon
 * is swapped before the dialog is built. Only after that does the listener place the content view
 * into the window, size it and show it.
 */
package com.quaderel.gzyytbx.columns.textbook;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.diandu.MultiCallbackAdapter;

public final class SettingsClickListener implements View.OnClickListener {
	public final TextbookMain textbook;
	public final Button button;

	public SettingsClickListener(TextbookMain textbook, final Button button) {
		this.textbook = textbook;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		TextbookMain textbook = this.textbook;
		Drawable drawable = textbook.getResources().getDrawable(R.drawable.ic_settings_dis);
		button.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		// The constructor only builds the dialog and its views, so the window setup below is
		// needed before show().
		ItemPlayClickListener listener = new ItemPlayClickListener(textbook.mainActivity,new MultiCallbackAdapter(18,this),
				textbook.textSpeed, textbook.readTime, textbook.showTextModeSetting,
				textbook.loopMode, textbook.originalSound, textbook.showTextDetail, textbook.readTextContinue);
		// Without a window there is nothing to size, so the dialog is not shown at all.
		if (listener.dialog != null && listener.dialog.getWindow() != null) {
			listener.dialog.getWindow().setContentView(listener.contentView);
			// The width is 88% of MainApp.screenWidth, truncated: 1080 gives 950. A height of -2 is
			// WRAP_CONTENT.
			listener.dialog.getWindow().setLayout((int) (MainApp.screenWidth * 0.88), -2);
			// Not cancelable, so only the OK or cancel button can close it, and each of those
			// reports through the callback.
			listener.dialog.setCancelable(false);
			listener.dialog.show();
		}
	}
}
