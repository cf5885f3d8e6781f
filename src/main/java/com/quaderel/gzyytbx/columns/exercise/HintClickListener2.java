/*
 * Reveals the hint of exerType1's current exercise when the tips label still shows its
 * placeholder, counting the use and restarting the countdown.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.text.TextUtils;
import android.view.View;

public final class HintClickListener2 implements View.OnClickListener {

    public final exerType1 owner;

    //-- Constructor --/////////////////////////////////////////////////

    public HintClickListener2(exerType1 owner) {
        this.owner = owner;
    }

    //-- implements OnClickListener --/////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        exerType1 fragment = owner;

        // The placeholder check makes this act once: after the hint is shown, the label no longer
        // matches, so later clicks do nothing.
        if (fragment.tipsView.getText().equals("点击提示")) {
            fragment.choiceCount++;

            String hint = fragment.exerciseItem.hint;
            if (!TextUtils.isEmpty(hint)) {
                // Everything through the first "^" is dropped, so "a^b" becomes "b"; without a
                // "^", indexOf gives -1 and the whole hint is kept.
                hint = hint.substring(hint.indexOf("^") + 1);
            }
            fragment.attemptCount++;
            fragment.tipsView.setText(hint);
            // The countdown is cancelled, then started again, so it restarts from the beginning
            // instead of running twice.
            fragment.countdownTask.cancel();
            fragment.countdownTask.start();
        }
    }

}
