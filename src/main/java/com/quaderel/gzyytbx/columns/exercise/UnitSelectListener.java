package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class UnitSelectListener implements android.view.View.OnClickListener
{
    public final exerStart owner;

    public UnitSelectListener(exerStart owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.popupWindow == null) {
            owner.mainActivity.playClickSound();
            owner.mainActivity.navController.navigate(R.id.id_exerciseunit);
        }
    }


}
