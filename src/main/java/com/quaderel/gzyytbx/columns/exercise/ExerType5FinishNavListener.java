package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class ExerType5FinishNavListener implements android.view.View.OnClickListener
{
    public final exerType5 owner;

    public ExerType5FinishNavListener(exerType5 owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.mainActivity.navController.navigate(R.id.id_exerfinish);
    }
}
