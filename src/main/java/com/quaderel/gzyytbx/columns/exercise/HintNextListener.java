package com.quaderel.gzyytbx.columns.exercise;

import android.text.TextUtils;
import android.view.View;

public final class HintNextListener implements android.view.View.OnClickListener {
    public final exerType4 owner;

    public HintNextListener(exerType4 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.tvTips.getText().equals("点击提示")) {
            this.owner.choiceIndex = owner.choiceIndex + 1;
            ++owner.clickCount;

            String hint = owner.currentQuestion.hint;
            if (!TextUtils.isEmpty(hint)) {
                this.owner.tvTips.setText(hint);
            }

            owner.countDownTimer.cancel();
            owner.countDownTimer.start();
        }
    }


}
