/*
 * Click handler that, on every click, tells the owner's mainActivity navController to go to
 * R.id.id_exerfinish, with no sound or state check.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.R;

/**
 * exerType11 上跳转到完成界面的点击处理。
 */
public final class ExerciseFinishListener implements View.OnClickListener {

    public ExerciseFinishListener(exerType11 _ext11) {
        owner = _ext11;
    }

    public final exerType11 owner;

    public void onClick(View view) {
        owner.mainActivity.navController.navigate(R.id.id_exerfinish);
    }
}
