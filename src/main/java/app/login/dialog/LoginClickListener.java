/*
 * Acts on the record the user chose in a UserSelectDialog. The stored user and book change only
 * when a record is chosen and MainActivity is found in MainApp.activityStack. In that case it also
 * sends a signed saveuserinfo request with the device id. Its reply goes to an
 * ItemPlayClickListener that wraps this listener. The dialog is dismissed after every click,
 * whichever branch ran.
 */
package app.login.dialog;

import android.view.View;
import android.widget.Toast;

import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.ItemPlayClickListener;

import app.model.BookState;
import app.text.StringHelper;

import java.util.HashMap;

/**
 * Login button of UserSelectDialog. Takes on the chosen paid record's user (its bookId, shown as
 * 用户ID) and book (its type) locally and reports the device to the server.
 */
public final class LoginClickListener implements View.OnClickListener {
	public final UserSelectDialog owner;

	public LoginClickListener(UserSelectDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

		if (this.owner.hasBooks && this.owner.selectedBook != null) {
			// If MainActivity is not on the stack, nothing is saved and no toast appears, but the
			// dialog still closes below.
			MainActivity mact = (MainActivity) MainApp.activityStack.get(MainActivity.class.getName());
			if (mact != null) {
				// The settings are saved before the request is started, so they hold even if the
				// request fails.
				MainApp.settings.setUserId(this.owner.activity, this.owner.selectedBook.bookId);
				BookState.saveCurrentBook(this.owner.activity, this.owner.selectedBook.type);
				HttpRequestTask task = new HttpRequestTask(new ItemPlayClickListener(2, this));
				String funcId = String.valueOf(151);
				String bookDesc = this.owner.selectedBook.note;
				HashMap<String, String> params = StringHelper.singletonMap("funcid", funcId);
				params.put("deviceid", MainApp.getAppDeviceId());
				task.signRequest(params);
				task.mode = 1;
				task.url = "https://app.server.example/v3/Serve/saveuserinfo";
				String[] args = new String[0];
				task.executeOnExecutor(HttpRequestTask.cachedExecutor, args);
			}
		} else {
			Toast.makeText(this.owner.activity, "您没有选择付费记录，登录失败。", Toast.LENGTH_LONG).show();
		}

		// Runs on both branches, so a failed choice also closes the dialog instead of letting the
		// user pick again.
		if (this.owner.dialog.isShowing()) {
			this.owner.dialog.dismiss();
		}
	}
}
