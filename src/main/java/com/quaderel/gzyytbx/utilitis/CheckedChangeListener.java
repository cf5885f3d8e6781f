/*
 * Click handler for a dialog's confirm button. It closes the Dialog held in holder.primary if it
 * is showing, then calls onConfirm on holder.holder.
 */
package com.quaderel.gzyytbx.utilitis;

import android.app.Dialog;
import android.view.View;

public final class CheckedChangeListener implements View.OnClickListener {
    public final app.list.adapter.ActionDispatcher holder;

    public CheckedChangeListener(app.list.adapter.ActionDispatcher holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Both casts throw ClassCastException if holder.primary is not a Dialog or holder.holder
        // is not a DialogActionListener.
        if (((Dialog) holder.primary).isShowing()) {
            ((Dialog) holder.primary).dismiss();
        }

        ((DialogActionListener) holder.holder).onConfirm();
    }
}
