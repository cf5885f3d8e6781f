package com.quaderel.gzyytbx.utilitis;

import android.app.Dialog;
import android.view.View;

public final class CheckedChangeListener implements View.OnClickListener {
    public final NetConfig.DialogHolder holder;

    public CheckedChangeListener(NetConfig.DialogHolder holder) {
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
