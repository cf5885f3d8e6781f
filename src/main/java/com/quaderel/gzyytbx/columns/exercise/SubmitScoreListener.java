/*
 * On click, calls HttpRequestTask.addExercise with the fixed value 132, the position given at
 * construction and the unit _id, all converted to strings. What it returns goes into the host's
 * requestTag.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

/**
 * exerType5 上的点击处理：数值大于 0 时发送请求。
 */
public final class SubmitScoreListener implements View.OnClickListener {

    public SubmitScoreListener(exerType5 _et5, int _counting) {
        host = _et5;
        position = _counting;
    }

    public final exerType5 host;

    public final int position;

    public void onClick(View view) {
        // Only a positive position acts; 0 or a negative value leaves both the session and
        // requestTag unchanged.
        if (position > 0) {
            // The session-wide flag is set first, then the request is created.
            MainApp.session.reloadRequired = true;
            host.requestTag = new HttpRequestTask(host.mainActivity)
                    .addExercise(String.valueOf(132),
                            String.valueOf(position), String.valueOf(host.unitInfo._id));
        }
    }
}
