package app.countdown;

import android.app.Dialog;
import android.view.View;

import app.dispatch.ConfirmActionListener;

public final class FinishNextClickListener implements View.OnClickListener {
    public final PopupController popup;

    public FinishNextClickListener(PopupController popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        // Closes the finish dialog and reports next (true) to the listener kept in payload.
        Dialog dialog = (Dialog) popup.value;
        if (dialog.isShowing()) {
            dialog.dismiss();
            ((ConfirmActionListener) popup.payload).onResult(true);
        }
    }
}
