/*
 * Reveals the current exercise's hint in tvTips while that view still reads "点击提示", counting the
 * tap and restarting the countdown.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.text.TextUtils;
import android.view.View;

/**
 * exerType2 上点击显示提示的处理。
 */
public final class HintRevealListener2 implements View.OnClickListener {

    public HintRevealListener2(exerType2 _et2) {
        this.owner = _et2;
    }

    public final exerType2 owner;

    public void onClick(View view) {
        exerType2 et2 = owner;
        if (et2.tvTips.getText().equals("点击提示")) {
            et2.tapCount++;
            et2.attemptCount++;
            String tips = et2.currentExercise.hint;
            if (!TextUtils.isEmpty(tips)) {
                // indexOf gives -1 when there is no "^", so start becomes 0 and the whole hint
                // shows; with "a^b" only "b" shows.
                int start = tips.indexOf("^") + 1;
                et2.tvTips.setText(tips.substring(start));
            }
            // The two counters rise and the timer restarts even for an empty hint, which leaves
            // the prompt text in place.
            et2.countdownTimer.cancel();
            et2.countdownTimer.start();
        }
    }
}
