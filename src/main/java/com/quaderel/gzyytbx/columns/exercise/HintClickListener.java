/*
 * Shows exerType3's hint on a tap of the tips text and restarts its hint timer.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.text.TextUtils;
import android.view.View;

public final class HintClickListener implements View.OnClickListener {

    public final exerType3 owner;

    public HintClickListener(exerType3 owner) {
        super();

        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // This only reacts while the label still reads 点击提示; each accepted tap counts an attempt,
        // and an empty hint leaves the label unchanged but still restarts the timer.
        if (owner.tipsText.getText().equals("点击提示")) {
            owner.attempts++;
            String hint = owner.exercise.hint;
            if (!TextUtils.isEmpty(hint)) {
                owner.tipsText.setText(hint);
            }
            owner.hintTimer.cancel();
            owner.hintTimer.start();
        }
    }
}
