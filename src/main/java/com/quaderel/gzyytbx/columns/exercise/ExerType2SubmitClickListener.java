package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

public final class ExerType2SubmitClickListener implements View.OnClickListener
{

    public final exerType2 owner;
    public final int score;

    public ExerType2SubmitClickListener(exerType2 owner, int scoreValue)
    {
        this.owner = owner;
        score = scoreValue;
    }

    @Override
    public void onClick(View v) {

        // Only a positive question id is sent; zero or negative does nothing. Each click sends a
        // new request and replaces requestTag.
        if (score > 0) {
            MainApp.session.reloadRequired = true;
            owner.requestTag = new HttpRequestTask(owner.mainActivity).addExercise(String.valueOf(0x84), String.valueOf(score), String.valueOf(owner.unitInfo._id));
        }
    }
}
