package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

public final class LinkItemTag implements View.OnClickListener {
    public final exerType1 owner;
    public final int actionCode;

    public LinkItemTag(exerType1 host, int code) {
        owner = host;
        actionCode = code;
    }

    @Override
    public void onClick(View v) {
        // Codes of 0 or below do nothing. Otherwise reloadRequired is set first, then the code is sent
        // with 132 and the unit _id; the returned value is kept in requestTag.
        if (actionCode > 0) {
            MainApp.session.reloadRequired = true;
            owner.requestTag = new HttpRequestTask(owner.mainActivity)
                    .addExercise(String.valueOf(132), String.valueOf(actionCode), String.valueOf(owner.unitInfo._id));
        }
    }
}
