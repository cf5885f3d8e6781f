/*
 * Cancel-button handler: dismisses the dispatcher's primary dialog and calls
 * checkUpdateAndProceed(false) on the holder in its extra slot.
 */
package com.quaderel.gzyytbx.utilitis;

import android.app.Dialog;
import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final app.list.adapter.ActionDispatcher owner;

    public CancelClickListener(app.list.adapter.ActionDispatcher owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        app.list.adapter.ActionDispatcher d = owner;
        // Later taps find the dialog hidden and do nothing, so the call runs at most once per
        // showing.
        if (((Dialog) d.primary).isShowing()) {
            ((Dialog) d.primary).dismiss();
            ((app.ui.dispatch.MultiRoleHolder) d.extra).checkUpdateAndProceed(false);
        }
    }
}
