/*
 * Forwards a dialog's cancel event, such as a back press or an outside touch on a cancelable
 * dialog, to the ActionListener stored in the controller's payload.
 */
package com.quaderel.gzyytbx.utilitis;

import android.app.Dialog;
import android.content.DialogInterface;
import app.countdown.PopupController;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final PopupController owner;

    public CancelListener(PopupController owner) { this.owner = owner; }

    @Override
    public final void onCancel(DialogInterface dialog) {
        PopupController ctrl = this.owner;
        Dialog cancelled = (Dialog) dialog;
        ((ActionListener) ctrl.payload).onCancel();
    }
}
