/*
 * Shows or hides a host's login progress dialog; AlipayHandler posts the hide action through
 * runOnUiThread. Action 0 shows the dialog and arms a timeout, and any other action dismisses it.
 * The timeout is message 1 on the host's type-0 AlipayHandler, whose dispatch posts a dismiss
 * runnable, so an unanswered dialog closes itself after 10000 ms.
 */
package app.pay;

import app.util.AlipayUtils;

public final class DialogRunnable implements Runnable {
    public final int action;
    public final LoginDialogHost host;

    public DialogRunnable(LoginDialogHost loginDialogHost, int i) {
        this.action = i;
        this.host = loginDialogHost;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                LoginDialogHost dialogHost = this.host;
                // Created on first show and reused; setCancelable(false) blocks dismissal by back
                // or by an outside touch.
                if (dialogHost.dialog == null) {
                    dialogHost.dialog = new LoginProgressDialog(dialogHost, dialogHost.activity);
                    dialogHost.dialog.setCancelable(false);
                }
                try {
                    // Skipping a dialog that is already showing avoids queuing a second timeout.
                    if (!dialogHost.dialog.isShowing()) {
                        dialogHost.dialog.show();
                        dialogHost.handler.sendEmptyMessageDelayed(1, 10000L);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    // Failures from show are logged through AlipayUtils and otherwise ignored.
                    AlipayUtils.logException(e);
                    return;
                }
            default:
                LoginDialogHost dialogHost2 = this.host;
                if (dialogHost2.dialog != null && dialogHost2.dialog.isShowing()) {
                    try {
                        // Removing the pending timeout first stops it firing later and closing a
                        // dialog shown again afterwards.
                        dialogHost2.handler.removeMessages(1);
                        dialogHost2.dialog.dismiss();
                        return;
                    } catch (Exception e2) {
                        AlipayUtils.logException(e2);
                        return;
                    }
                }
                return;
        }
    }
}
