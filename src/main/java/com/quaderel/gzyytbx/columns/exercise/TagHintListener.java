/*
 * While tipsText still reads "点击提示", shows the clicked view's tag string there. The countdown
 * timer is then cancelled and started again, so the count begins anew.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

/**
 * exerType7 上点击显示提示的处理。
 */
public final class TagHintListener implements View.OnClickListener {

    public TagHintListener(exerType7 _et7) {
        this.owner = _et7;
    }

    public final exerType7 owner;

    public void onClick(View view) {
        exerType7 et7 = owner;
        if (et7.tipsText.getText().equals("点击提示")) {
            String tips = (String) view.getTag();
            et7.tipsText.setText(tips);

            // 重置Timer
            et7.countDownTimer.cancel();
            et7.countDownTimer.start();
        }
    }
}
