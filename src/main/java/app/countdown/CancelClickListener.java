package app.countdown;

import android.app.Dialog;
import android.view.View;

import app.dispatch.ConfirmActionListener;
import app.list.adapter.ActionDispatcher;

public final class CancelClickListener implements View.OnClickListener {
    public final ActionDispatcher host;

    public CancelClickListener(ActionDispatcher host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // primary holds the Dialog and extra the listener. The result goes out only while the
        // dialog is showing, so a second tap sends nothing.
        Dialog dialog = (Dialog) this.host.primary;
        if (dialog.isShowing()) {
            dialog.dismiss();
            ((ConfirmActionListener) this.host.extra).onResult(false);
        }
    }
}
