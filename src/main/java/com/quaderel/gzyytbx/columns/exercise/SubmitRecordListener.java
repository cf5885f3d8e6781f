/*
 * On click, passes the fixed value 132, the constructor's position and the unit _id, each as a
 * string, to HttpRequestTask.addExercise. The result is stored in the host's requestTag.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

/**
 * exerType15 上的点击处理：数值大于 0 时发送请求。
 */
public final class SubmitRecordListener implements View.OnClickListener {

    public SubmitRecordListener(exerType15 _et15, int _counting) {
        host = _et15;
        position = _counting;
    }

    public final exerType15 host;

    public final int position;

    public void onClick(View view) {
        // Clicks with a position at or below 0 neither send a request nor touch the session flag.
        if (position > 0) {
            // reloadRequired is raised on the shared session before the request is built.
            MainApp.session.reloadRequired = true;
            host.requestTag = new HttpRequestTask(host.mainActivity)
                    .addExercise(String.valueOf(132),
                            String.valueOf(position), String.valueOf(host.unitInfo._id));
        }
    }
}
