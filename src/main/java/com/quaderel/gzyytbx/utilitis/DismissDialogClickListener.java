/*
 * Closes the policy dialog if it is showing and then exits the whole app through MainApp.exitApp.
 */
package com.quaderel.gzyytbx.utilitis;

import android.app.Dialog;
import android.view.View;

import com.quaderel.gzyytbx.application.MainApp;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final PolicyDialog owner;

    public DismissDialogClickListener(PolicyDialog owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        PolicyDialog d = owner;
        if (((Dialog) d.dialog).isShowing()) ((Dialog) d.dialog).dismiss();
        // The exit runs even when the dialog was already closed.
        MainApp.exitApp();
    }
}
