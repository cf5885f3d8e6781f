package com.quaderel.gzyytbx.utilitis;

import android.app.Dialog;
import android.view.View;

public final class CheckedChangeListener implements View.OnClickListener {
    public final DialogHolder holder;

    public CheckedChangeListener(DialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (((Dialog) holder.primary).isShowing()) {
            ((Dialog) holder.primary).dismiss();
        }

        holder.holder.onConfirm();
    }
}
