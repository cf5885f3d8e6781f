package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

public final class HintRevealListener implements android.view.View.OnClickListener {
    public final exerType9 owner;

    public HintRevealListener(exerType9 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.tipsView.getText().equals("点击提示")) {
            String hint = (String) v.getTag();
            owner.tipsView.setText(hint);
            if (owner.countDownTimer != null) {
                owner.countDownTimer.cancel();
                owner.countDownTimer.start();
            }
        }
    }

}
