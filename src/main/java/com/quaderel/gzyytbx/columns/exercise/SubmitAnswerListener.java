/*
 * On click, sends an addExercise request through HttpRequestTask with the fixed value 132, the
 * position given at construction and the unit's _id, all as strings. The returned value is kept in
 * the host's pendingRequestTag.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

/**
 * exerType8 上的点击处理：数值大于 0 时发送请求。
 */
public final class SubmitAnswerListener implements View.OnClickListener {

    public SubmitAnswerListener(exerType8 _et8, int _counting) {
        host = _et8;
        position = _counting;
    }

    public final exerType8 host;

    public final int position;

    public void onClick(View view) {
        // A position of 0 or less makes the click do nothing, and reloadRequired is left
        // untouched.
        if (position > 0) {
            // The flag on the shared MainApp.session is set before the request object is created.
            MainApp.session.reloadRequired = true;
            host.pendingRequestTag = new HttpRequestTask(host.mainActivity)
                    .addExercise(String.valueOf(132),
                            String.valueOf(position), String.valueOf(host.unitInfo._id));
        }
    }
}
