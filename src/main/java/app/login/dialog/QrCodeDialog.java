/*
 * Shows a WeChat QR-code login. The constructor inflates the layout, shows the spinner and a
 * waiting title, and starts DiffDevOAuth.auth at once with MainApp.userToken and the
 * snsapi_userinfo scope. A WxAuthListener then draws the code and, on finish, stores the outcome
 * in authCode and authMessage and dismisses the dialog. showDialog only puts the view on screen,
 * since auth is already running after construction. Because the dialog is not cancelable, only the
 * close button or a finished auth closes it.
 */
package app.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.abdc.DialogDismissListener;

public final class QrCodeDialog {
	public final Dialog dialog;
	public final TextView titleView;
	public final View contentView;
	public final ImageView qrImageView;
	public final ProgressBar progressBar;

	public final IDiffDevOAuth oauth;
	/**
	 * Holds the error code from onAuthFinish and stays null until then.
	 */
	public OAuthErrCode authCode;
	/**
	 * Starts empty and receives the auth code string when auth finishes.
	 */
	public String authMessage;
	public final Context context;
	public final LoginCallback callback;

	public QrCodeDialog(Context context, String nonce, String timeStamp, String signature, LoginCallback callback) {
		super();
		this.context = context;
		this.callback = callback;
		this.dialog = new Dialog(context, R.style.DialogTools);

		this.contentView = LayoutInflater.from(context).inflate(R.layout.dialog_code, null);
		this.progressBar = (ProgressBar) this.contentView.findViewById(R.id.pbCode);
		this.titleView = (TextView) this.contentView.findViewById(R.id.tvTitle);
		this.qrImageView = (ImageView) this.contentView.findViewById(R.id.ivQRCode);
		this.authMessage = "";
		this.oauth = DiffDevOAuthFactory.getDiffDevOAuth();
		// Auth begins here, before showDialog, so the QR image may arrive before the dialog is
		// visible.
		this.oauth.auth(MainApp.userToken, "snsapi_userinfo", nonce, timeStamp, signature, new WxAuthListener(this));
		Button btClose = (Button) this.contentView.findViewById(R.id.btClose);
		btClose.setOnClickListener(new NoteBackClickListener(this));
		this.progressBar.setVisibility(View.VISIBLE);
		this.titleView.setText("正在生成二维码...");
		// Runs on every dismissal, including the one WxAuthListener makes after auth finishes.
		dialog.setOnDismissListener(new DialogDismissListener(9, this));
	}

	public void showDialog() {

		// Does nothing if the Dialog has no window, so the dialog is then never shown.
		if (this.dialog != null && this.dialog.getWindow() != null) {
			this.dialog.getWindow().setContentView(this.contentView);
			// Width is 90% of MainApp.screenWidth, e.g. 1080 gives 972 px. The height wraps the
			// content.
			this.dialog.getWindow().setLayout((int) (MainApp.screenWidth * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
			// The back key cannot close it, so it ends only through the close button or the auth
			// callback.
			this.dialog.setCancelable(false);
			this.dialog.getWindow().setDimAmount(0.7f);
			this.dialog.show();
		}

	}

}
