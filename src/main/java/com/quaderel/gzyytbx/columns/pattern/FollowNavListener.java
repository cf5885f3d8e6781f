/*
 * Handles the back and next buttons of the follow-reading screen by moving through the unit's
 * pattern list. Back returns to the pattern main screen at the same index. Next advances
 * StudyingIndex, or returns to the list on the last pattern.
 */
package com.quaderel.gzyytbx.columns.pattern;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class FollowNavListener implements View.OnClickListener {
    public final patternFollow follow;
    public FollowNavListener(patternFollow m) {
        this.follow = m;
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btPre) {
            follow.mainActivity.hideKeyboard();
            follow.mainActivity.navController.navigate(R.id.id_patternmain);
        }

        if (v.getId() == R.id.btNxt) {
            follow.mainActivity.hideKeyboard();
            // With 5 patterns, index 4 leads to the list while index 2 becomes 3.
            if (follow.unitInfo.StudyingIndex == follow.unitInfo.m_patternlist.size() - 1) {
                follow.mainActivity.navController.navigate(R.id.id_patternlist);
            } else {
                follow.unitInfo.StudyingIndex = (follow.unitInfo.StudyingIndex + 1);
                follow.mainActivity.navController.navigate(R.id.id_patternmain);
            }
        }
    }
}
