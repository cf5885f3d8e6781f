package com.quaderel.gzyytbx.utilitis;

import android.app.Dialog;
import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final ClickListeners.PopupController owner;

    public CancelListener(ClickListeners.PopupController owner) { this.owner = owner; }

    @Override
    public final void onCancel(DialogInterface dialog) {
        ClickListeners.PopupController ctrl = this.owner;
        Dialog cancelled = (Dialog) dialog;
        ((ActionListener) ctrl.payload).onCancel();
    }
}
