package app.countdown;

import android.app.Dialog;
import android.view.View;

import app.dispatch.ConfirmActionListener;

public final class BackClickListener implements View.OnClickListener {
    public final PopupController popup;

    public BackClickListener(PopupController popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        // Closes the finish dialog and reports back (false) to the listener kept in payload.
        Dialog dialog = (Dialog) popup.value;
        if (dialog.isShowing()) {
            dialog.dismiss();
            ((ConfirmActionListener) popup.payload).onResult(false);
        }
    }
}
