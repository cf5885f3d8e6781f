/*
 * Click handler that only closes the license dialog when it is showing. Unlike the confirm
 * listener, it does not exit the app.
 */
package com.quaderel.gzyytbx.utilitis;

import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final PolicyLicenseDialog licenseDialog;

    public DialogDismissClickListener(PolicyLicenseDialog dialog) {
        this.licenseDialog = dialog;
    }

    @Override
    public void onClick(View view) {
        PolicyLicenseDialog dialog = this.licenseDialog;
        if (dialog.dialog.isShowing()) {
            dialog.dialog.dismiss();
        }
    }
}
