/*
 * Starts an exercise session from the owner's records. It stores them on the unit and sends the
 * unit id, the count and each record's exercise id in one signed, asynchronous request. If any
 * records exist, it then resets the unit's progress and opens the first exercise.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import app.model.ExerciseRecord;

public final class ExerStartSubmitClickListener implements View.OnClickListener {

    public final exerStart owner;

    public ExerStartSubmitClickListener(exerStart owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.mainActivity.hideKeyboard();
        ArrayList<ExerciseRecord> records = owner.exerItems;
        BookInfo.UnitInfo unitInfo = owner.unitInfo;

        // The unit now holds the same list object as the owner, so later changes through either
        // reference are seen by both.
        unitInfo.m_exerlist = records;
        // 将单元和题目信息发送到服务器
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("unitid", String.valueOf(unitInfo._id));
        int sz = records.size();
        parameters.put("size", String.valueOf(sz));
        // Keys are numbered from zero, so three records give size=3 and item0, item1 and item2.
        for (int i = 0; i < sz; ++i) {
            ExerciseRecord record = records.get(i);
            parameters.put("item" + i, String.valueOf(record.exerciseId));
        }
        // 对当前的http请求进行签名
        HttpRequestTask signTask = new HttpRequestTask(owner.mainActivity);
        // funcid is put before signRequest runs, so it is in the map when signing happens.
        parameters.put("funcid", String.valueOf(0x81));
        signTask.signRequest(parameters);

        HttpRequestTask precheckTask = signTask;
        precheckTask.mode = 1;
        precheckTask.url = "https://server.example/v3/exerdata/exerinit";
        precheckTask.executeOnExecutor(HttpRequestTask.cachedExecutor, new String[0]);

        // The request is not awaited. With an empty list the request is still sent, but progress
        // is not reset and no exercise opens.
        if (unitInfo.m_exerlist.size() > 0) {
            unitInfo.StudyingIndex = 0;
            unitInfo.m_Exerstate = 0;
            unitInfo.m_ExerStarttime = new Date();

            exerStart.navigateToExercise(owner);
         }
    }
}
