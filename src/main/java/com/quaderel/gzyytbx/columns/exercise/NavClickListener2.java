/*
 * Handles the exerType9 prev and next buttons by comparing the clicked view with each. Prev lowers
 * StudyingIndex by one only when it is above 0, then reloads that index through do_gotoType, so at
 * index 0 the same item is reloaded. Next runs checkAnswers first, then advances or opens
 * id_exerfinish depending on the button's text at that moment.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class NavClickListener2 implements View.OnClickListener {
    public final exerType9 owner;

    public NavClickListener2(exerType9 host) {
        owner = host;
    }

    @Override
    public void onClick(View v) {
        if (v == owner.preButton) {
            owner.mainActivity.playClickSound();
            exerType9 fragment = owner;
            int i = fragment.unitInfo.StudyingIndex;
            if(i > 0)
            {
                i--;
                fragment.unitInfo.StudyingIndex = i;
            }
            exerType9.do_gotoType(fragment, i);
        } else if (v == owner.nextButton) {
            exerType9.checkAnswers(owner, false);
            // The text is read only after checkAnswers has run; any text other than these two
            // strings leaves the screen where it is.
            if (owner.nextButton.getText().equals("继续")) {
                // The pre-increment stores the new index in unitInfo before do_gotoType receives
                // it.
                exerType9.do_gotoType(owner, ++owner.unitInfo.StudyingIndex);
            }
            else if(owner.nextButton.getText().equals("结束"))
            {
                owner.mainActivity.navController.navigate(R.id.id_exerfinish);
            }
        }
    }
}
