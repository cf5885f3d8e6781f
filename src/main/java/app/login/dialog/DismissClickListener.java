/*
 * Closes the Dialog held in holder.target if it is showing. When returnToLogin is false, it then
 * exits the whole app through MainApp.exitApp. holder.target must be a Dialog, or the cast fails.
 */
package app.login.dialog;

import android.app.Dialog;
import android.view.View;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.textbook.MultiModeHolder;

public final class DismissClickListener implements View.OnClickListener {
	public final MultiModeHolder holder;
	public final boolean returnToLogin;

	public DismissClickListener(MultiModeHolder holder, boolean returnToLogin) {
		this.holder = holder;
		this.returnToLogin = returnToLogin;
	}

	@Override
	public void onClick(View v) {
		if (((Dialog) this.holder.target).isShowing()) {
			((Dialog) holder.target).dismiss();
		}
		if (!returnToLogin) {
			MainApp.exitApp();
		}
	}
}
