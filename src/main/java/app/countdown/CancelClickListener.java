package app.countdown;

import android.app.Dialog;
import android.view.View;

import app.dispatch.ConfirmActionListener;

public final class CancelClickListener implements View.OnClickListener {
    public final DialogHost host;

    public CancelClickListener(DialogHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // title holds the Dialog and popupWindow the listener. The result goes out only while the
        // dialog is showing, so a second tap sends nothing.
        Dialog dialog = (Dialog) this.host.title;
        if (dialog.isShowing()) {
            dialog.dismiss();
            ((ConfirmActionListener) this.host.popupWindow).onResult(false);
        }
    }
}
