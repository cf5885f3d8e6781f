/*
 * Click handler that closes the license dialog if it is still showing and then calls
 * MainApp.exitApp, so pressing this button leaves the app rather than just the dialog.
 */
package com.quaderel.gzyytbx.utilitis;

import android.view.View;

import com.quaderel.gzyytbx.application.MainApp;

public final class DialogConfirmClickListener implements View.OnClickListener {
    public final PolicyLicenseDialog licenseDialog;

    public DialogConfirmClickListener(PolicyLicenseDialog dialog) {
        this.licenseDialog = dialog;
    }

    @Override
    public void onClick(View view) {
        PolicyLicenseDialog dialog = this.licenseDialog;
        if (dialog.dialog.isShowing()) {
            dialog.dialog.dismiss();
        }
        MainApp.exitApp();
    }
}
