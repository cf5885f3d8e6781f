package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class ExerType11StateNavListener implements android.view.View.OnClickListener {
    public final exerType11 owner;

    public ExerType11StateNavListener(exerType11 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.mainActivity.playClickSound();
        if (owner.unitInfo.m_Exerstate == 0) {
            if (this.owner.unitInfo._id == -400) {
                owner.mainActivity.navController.navigate(R.id.id_exerbook);
            } else {
                owner.mainActivity.navController.navigate(R.id.id_exerstart);
            }
        } else {
            this.owner.mainActivity.navController.navigate(R.id.id_exerfinish);
        }
    }


}
