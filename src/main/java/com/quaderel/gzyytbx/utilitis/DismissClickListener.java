/*
 * Click handler that dismisses the Dialog held by a PolicyLicenseDialog when it is showing; a
 * click while the dialog is hidden does nothing.
 */
package com.quaderel.gzyytbx.utilitis;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final PolicyLicenseDialog dialog;
    public DismissClickListener( final PolicyLicenseDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public final void onClick( final View view) {
        final PolicyLicenseDialog dialog = this.dialog;
        if(dialog.dialog.isShowing()){
            dialog.dialog.dismiss();
        }
    }

}
