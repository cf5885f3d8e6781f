/*
 * Starts a login from a dialog held in a MultiModeHolder. A first login needs the agreement box
 * ticked, while a relogin skips that check. It then stamps MainApp.settings.authState and, by the
 * checked radio button, either asks the server for a WeChat QR code or opens a QrCodeDialog.
 * holder.drawable must be the RadioGroup, holder.target the Dialog and holder.extra a Context.
 * When the WeChat button is checked, context must also implement ResultListener.
 */
package app.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.textbook.MultiModeHolder;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.ResultListener;

import java.util.HashMap;

public final class LoginTypeClickListener implements View.OnClickListener {
	public final MultiModeHolder holder;
	public final boolean isRelogin;
	public final CheckBox agreeBox;
	public final Context context;

	public LoginTypeClickListener(MultiModeHolder holder, boolean isRelogin, CheckBox agreeBox, Context context) {
		this.holder = holder;
		this.isRelogin = isRelogin;
		this.agreeBox = agreeBox;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		if (!this.isRelogin && !this.agreeBox.isChecked()) {
			Toast.makeText((Context) this.holder.extra, "请先阅读《隐私政策》和《许可协议》，并勾选“同意”。", Toast.LENGTH_SHORT).show();
		} else {
			if (this.isRelogin) {
				// The prefix tells a relogin from a first login, and the eight random characters
				// make each click's state differ.
				MainApp.settings.authState = "ReLogin" + BitmapUtils.randomString(8);
			} else {
				MainApp.settings.authState = "FakeLogin" + BitmapUtils.randomString(8);
			}

			if (((RadioGroup) this.holder.drawable).getCheckedRadioButtonId() == R.id.rbWX) {
				// The reply to the qrcode request is delivered to the context, cast to
				// ResultListener.
				HttpRequestTask task = new HttpRequestTask((ResultListener) this.context);
				String funcId = String.valueOf(95);
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("funcid", funcId);
				task.signRequest(params);
				task.mode = 1;
				task.url = "https://app.server.example/v3/WXpay/qrcode";
				String[] paras = new String[0];
				task.executeOnExecutor(HttpRequestTask.cachedExecutor, paras);
			} else if (((RadioGroup) this.holder.drawable).getCheckedRadioButtonId() == R.id.rbALI) {
				// All four extra arguments are null, so oauth.auth gets no nonce, timestamp or
				// signature and the dialog has no LoginCallback.
				QrCodeDialog dialog = new QrCodeDialog(this.context, null, null, null, null);
				dialog.showDialog();
			} else {
				Toast.makeText(this.context, "请选择登录方式。", Toast.LENGTH_SHORT).show();
				// Returning here leaves the login dialog open so the user can still choose a
				// method.
				return;
			}

			// Reached only after one of the two methods started, so the dialog closes once the QR
			// flow is under way.
			if (((Dialog) this.holder.target).isShowing()) {
				((Dialog) this.holder.target).dismiss();
			}
		}
	}
}
