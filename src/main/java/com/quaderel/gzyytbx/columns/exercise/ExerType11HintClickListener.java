/*
 * Reveals the answer once. While the button still shows its placeholder text, a click puts the
 * clicked view's tag string on the button. If a timer exists, it is cancelled and started again so
 * its countdown begins anew.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

public final class ExerType11HintClickListener implements View.OnClickListener {

    public final exerType11 owner;

    public ExerType11HintClickListener(exerType11 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        if (owner.introButton.getText().equals("点击偷看")) {
            String answer = (String) v.getTag();
            owner.introButton.setText(answer);
            if (owner.showAnswerTimer != null) {
                owner.showAnswerTimer.cancel();
                owner.showAnswerTimer.start();
            }
        }
    }
}
