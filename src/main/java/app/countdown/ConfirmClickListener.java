package app.countdown;

import android.app.Dialog;
import android.view.View;

import app.dispatch.ConfirmActionListener;

public final class ConfirmClickListener implements View.OnClickListener {
    public final DialogHost host;

    public ConfirmClickListener(DialogHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // The result goes out only while the dialog is showing, so repeated taps report true once.
        Dialog dialog = (Dialog) this.host.title;
        if (dialog.isShowing()) {
            dialog.dismiss();
            ((ConfirmActionListener) this.host.popupWindow).onResult(true);
        }
    }
}
