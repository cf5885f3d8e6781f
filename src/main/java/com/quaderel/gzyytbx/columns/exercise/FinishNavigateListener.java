/*
 * Click handler whose only action, on every click, is to send the owning exerType16's mainActivity
 * navController to R.id.id_exerfinish.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.R;

/**
 * exerType16 上跳转到完成界面的点击处理。
 */
public final class FinishNavigateListener implements View.OnClickListener {

    public FinishNavigateListener(exerType16 _et16) {
        this.owner = _et16;
    }

    public final exerType16 owner;

    public void onClick(View view) {
        owner.mainActivity.navController.navigate(R.id.id_exerfinish);
    }
}
