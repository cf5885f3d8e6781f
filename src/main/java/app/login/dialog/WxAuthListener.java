/*
 * Receives DiffDevOAuth callbacks for one QrCodeDialog. On a scan it asks the user to approve in
 * WeChat. When the QR bytes arrive it overlays a rounded WeChat logo, shows the result and hides
 * the spinner. On finish it copies the outcome into the dialog's fields and then dismisses it, so
 * the dialog's dismiss listener sees them already set.
 */
package app.login.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;

public final class WxAuthListener implements OAuthListener {
	public final QrCodeDialog qrDialog;

	public WxAuthListener(QrCodeDialog qrcodeDialog) {
		this.qrDialog = qrcodeDialog;
	}

	@Override
	public void onQrcodeScanned() {
		Toast.makeText(this.qrDialog.context, "请同意微信授权。", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAuthGotQrcode(String qrCodeUrl, byte[] imgBytes) {
		// With null bytes the spinner and the waiting title stay on screen.
		if (imgBytes != null) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
			QrCodeDialog qrDialog = this.qrDialog;
			Bitmap wxBmp = BitmapUtils.createRoundedDrawableBitmap(qrDialog.context, R.drawable.ic_wechatg, 400, 400,
					true);
			Bitmap retBmp = BitmapUtils.overlayScaledBitmap(bitmap, wxBmp);
			// Both source bitmaps are recycled only after overlayScaledBitmap has built retBmp.
			bitmap.recycle();
			wxBmp.recycle();
			qrDialog.qrImageView.setImageBitmap(retBmp);
			qrDialog.progressBar.setVisibility(View.GONE);
			qrDialog.titleView.setText("扫码完成前请勿退出此页面");
		}
	}

	@Override
	public void onAuthFinish(OAuthErrCode errCode, String authCode) {
		// The error code goes to the field named authCode, while the string parameter named
		// authCode is stored in authMessage.
		this.qrDialog.authCode = errCode;
		this.qrDialog.authMessage = authCode;
		this.qrDialog.dialog.dismiss();
	}
}
