package com.quaderel.gzyytbx.utilitis;

import android.app.Dialog;
import android.view.View;

public final class ItemSelectClickListener implements View.OnClickListener {
    public final ClickListeners.PopupController owner;

    public ItemSelectClickListener(ClickListeners.PopupController owner) { this.owner = owner; }

    @Override
    public void onClick(View view) {
        // The view tag must be an Integer index; a null tag throws on unboxing.
        int index = (Integer) view.getTag();
        ClickListeners.PopupController ctrl = this.owner;
        // The listener receives the index before the dialog is dismissed.
        ctrl.getClass();
        ((ActionListener) ctrl.payload).onAction(index);
        ((Dialog) ctrl.value).dismiss();
    }
}
