/*
 * Dismisses the Dialog held in the host's primary field and reports true to the
 * ConfirmActionListener held in extra, but only while the dialog is still showing, so a repeated
 * tap reports nothing.
 */
package app.countdown;

import android.app.Dialog;
import android.view.View;

import app.dispatch.ConfirmActionListener;
import app.list.adapter.ActionDispatcher;

public final class ConfirmClickListener implements View.OnClickListener {
    public final ActionDispatcher host;

    public ConfirmClickListener(ActionDispatcher host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = (Dialog) this.host.primary;
        if (dialog.isShowing()) {
            dialog.dismiss();
            ((ConfirmActionListener) this.host.extra).onResult(true);
        }
    }
}
