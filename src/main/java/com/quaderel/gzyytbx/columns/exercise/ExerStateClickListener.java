/*
 * Routes a click on an exerType6 screen after the click sound. Exercise state 0 opens id_exerbook
 * for a unit _id of -400 and id_exerstart for any other _id. Every other state goes to
 * id_exerfinish.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class ExerStateClickListener implements View.OnClickListener {
    public final exerType6 owner;

    public ExerStateClickListener(exerType6 host) {
        owner = host;
    }

    @Override
    public void onClick(View v) {
        owner.mainActivity.playClickSound();
        if (owner.unitInfo.m_Exerstate == 0)
        {
            if(owner.unitInfo._id == -400) {
                owner.mainActivity.navController.navigate(R.id.id_exerbook);
            }
            else {
                owner.mainActivity.navController.navigate(R.id.id_exerstart);
            }
        }
        else {
            // 去已完成状态页面
            owner.mainActivity.navController.navigate(R.id.id_exerfinish);
        }
    }
}
