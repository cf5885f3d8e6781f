/*
 * Sets the policy dialog's mode to 1 and closes the dialog if it is showing; the mode changes even
 * when the dialog is already closed.
 */
package com.quaderel.gzyytbx.utilitis;

import android.app.Dialog;
import android.view.View;

public final class SetFlagDismissClickListener implements View.OnClickListener {
    public final PolicyDialog owner;

    public SetFlagDismissClickListener(PolicyDialog owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        PolicyDialog d = owner;
        d.mode = 1;
        if (((Dialog) d.dialog).isShowing()) ((Dialog) d.dialog).dismiss();
    }
}
