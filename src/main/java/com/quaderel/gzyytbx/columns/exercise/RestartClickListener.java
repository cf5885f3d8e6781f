/*
 * When exerListReady is set, clears the result of every exercise record in the unit and restarts
 * the exercise sequence from index 0.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.userdata.BookInfo;

import java.util.Date;
import app.model.ExerciseRecord;

/**
 * exerStart 上重新开始练习的点击处理。
 */
public final class RestartClickListener implements View.OnClickListener {

    public RestartClickListener(exerStart _start) {
        owner = _start;
    }

    public final exerStart owner;

    public void onClick(View view) {
        exerStart est = owner;
        if (est.exerListReady) {
            est.mainActivity.playClickSound();

            // 重置练习列表： 点击重来。
            BookInfo.UnitInfo ui = est.unitInfo;
            int _count = ui.m_exerlist.size();
            // An empty list plays the sound but leaves unit state unchanged and does not navigate.
            if (_count > 0) {
                for (int i = 0; i < _count; i++) {
                    ExerciseRecord record = ui.m_exerlist.get(i);
                    // percent and score go back to -1, and userAnswer to an empty string.
                    record.percent = -1;
                    record.userAnswer = "";
                    record.score = -1;
                }

                // The unit's index, state and start time are reset after the records.
                // navigateToExercise runs last, so it sees the fully reset unit.
                ui.StudyingIndex = 0;
                ui.m_Exerstate = 0;
                ui.m_ExerStarttime = new Date();

                exerStart.navigateToExercise(est);
            }
        }
    }
}
