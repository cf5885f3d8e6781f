package app.login.dialog;

import android.view.View;

/**
 * Close button of the WeChat QR sign-in dialog.
 */
public final class NoteBackClickListener implements View.OnClickListener {
    public final QrCodeDialog dialogHolder;

    public NoteBackClickListener(QrCodeDialog target) {
        dialogHolder = target;
    }

    @Override
    public void onClick(View view) {
        if (dialogHolder.dialog.isShowing()) dialogHolder.dialog.dismiss();
    }
}
