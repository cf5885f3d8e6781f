/*
 * Confirm-button handler and counterpart of CancelClickListener: dismisses the dispatcher's
 * primary dialog and calls checkUpdateAndProceed(true) on the holder in its extra slot.
 */
package com.quaderel.gzyytbx.utilitis;

import android.app.Dialog;
import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
    public final app.list.adapter.ActionDispatcher owner;

    public ConfirmClickListener(app.list.adapter.ActionDispatcher owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        app.list.adapter.ActionDispatcher d = owner;
        // The isShowing guard stops repeated taps from proceeding twice once the dialog is gone.
        if (((Dialog) d.primary).isShowing()) {
            ((Dialog) d.primary).dismiss();
            ((app.ui.dispatch.MultiRoleHolder) d.extra).checkUpdateAndProceed(true);
        }
    }
}
