/*
 * Moves from the exercise start page to the finish page, playing a click sound first.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class CompleteClickListener implements View.OnClickListener {

    public final exerStart owner;

    public CompleteClickListener(exerStart owner) {
        super();

        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Clicks before exerListReady is true do nothing; afterwards m_Exerstate 1 makes
        // UnitClickListener send later taps straight to the finish page.
        if (owner.exerListReady) {
            owner.mainActivity.playClickSound();
            owner.mainActivity.navController.navigate(R.id.id_exerfinish);
            // 设置最新的状态
            owner.unitInfo.m_Exerstate = 1;
        }
    }
}
