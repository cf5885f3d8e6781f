package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class ExerType7FinishNavListener implements android.view.View.OnClickListener
{
    public final exerType7 owner;

    public ExerType7FinishNavListener(exerType7 owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.mainActivity.navController.navigate(R.id.id_exerfinish);
    }
}
