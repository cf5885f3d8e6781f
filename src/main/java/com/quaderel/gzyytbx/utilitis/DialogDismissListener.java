/*
 * Click handler for a dialog's cancel button. It closes the Dialog in holder.primary if it is
 * showing, then calls onCancel2 on holder.holder.
 */
package com.quaderel.gzyytbx.utilitis;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final app.list.adapter.ActionDispatcher holder;
    public DialogDismissListener(app.list.adapter.ActionDispatcher holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (((Dialog) holder.primary).isShowing()) {
            ((Dialog) holder.primary).dismiss();
        }

        ((DialogActionListener) holder.holder).onCancel2();
    }
}
