/*
 * While tvTips still reads "点击偷看", replaces it with the clicked view's tag string and restarts the
 * owner's countdown timer.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.os.CountDownTimer;
import android.view.View;

/**
 * exerType14 上点击偷看的处理。
 */
public final class PeekRevealListener implements View.OnClickListener {

    public PeekRevealListener(exerType14 _et14) {
        this.owner = _et14;
    }

    public final exerType14 owner;

    public void onClick(View view) {
        exerType14 et14 = owner;
        if (et14.tvTips.getText().equals("点击偷看")) {
            String newTxt = (String) view.getTag();
            et14.tvTips.setText(newTxt);

            // 重置Timer
            CountDownTimer timer = et14.countDownTimer;
            // With no timer the text still changes but nothing is rescheduled. Calling cancel
            // before start makes the countdown begin again from its full length.
            if (timer != null) {
                timer.cancel();
                et14.countDownTimer.start();
            }
        }
    }
}
