/*
 * Reports the index stored in a tapped view's tag to the controller's ActionListener, then
 * dismisses the controller's dialog.
 */
package com.quaderel.gzyytbx.utilitis;

import android.app.Dialog;
import android.view.View;
import app.countdown.PopupController;

public final class ItemSelectClickListener implements View.OnClickListener {
    public final PopupController owner;

    public ItemSelectClickListener(PopupController owner) { this.owner = owner; }

    @Override
    public void onClick(View view) {
        // The tag must be an Integer; a null tag throws on unboxing.
        int index = (Integer) view.getTag();
        PopupController ctrl = this.owner;
        ctrl.getClass();
        ((ActionListener) ctrl.payload).onAction(index);
        ((Dialog) ctrl.value).dismiss();
    }
}
