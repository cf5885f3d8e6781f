package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

public final class AnswerSubmitListener implements View.OnClickListener
{
    public final exerType9 owner;
    public final int index;
        public AnswerSubmitListener(exerType9 av,int id)
        {
        this.owner=av;
            this.index=id;
        }
    @Override
    public void onClick(View v) {
            // 仅在 index 大于 0 时提交练习
            if(index>0) {
                MainApp.session.reloadRequired = true;

                Object exec = HttpRequestTask.singleThreadExecutor;
                owner.tag = new HttpRequestTask(owner.mainActivity).addExercise(String.valueOf(132), String.valueOf(index), String.valueOf(owner.unitInfo._id));
            }

    }
}
