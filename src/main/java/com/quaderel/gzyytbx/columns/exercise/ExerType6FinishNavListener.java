package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class ExerType6FinishNavListener implements android.view.View.OnClickListener
{
    public final exerType6 owner;

    public ExerType6FinishNavListener(exerType6 owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.mainActivity.navController.navigate(R.id.id_exerfinish);
    }
}
