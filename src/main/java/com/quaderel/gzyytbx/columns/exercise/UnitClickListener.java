/*
 * Routes a tap on exerType16's unit entry after a click sound. State 0 opens the start page, or
 * the book page when the unit id is -400, and any other m_Exerstate opens the finish page.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class UnitClickListener implements View.OnClickListener {

    public final exerType16 owner;

    public UnitClickListener(exerType16 owner) {
        super();

        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.mainActivity.playClickSound();
        if (owner.unitInfo.m_Exerstate == 0) {
            if (owner.unitInfo._id == -400) {
                owner.mainActivity.navController.navigate(R.id.id_exerbook);
            } else {
                owner.mainActivity.navController.navigate(R.id.id_exerstart);
            }
        } else {
            owner.mainActivity.navController.navigate(R.id.id_exerfinish);
        }
    }
}
