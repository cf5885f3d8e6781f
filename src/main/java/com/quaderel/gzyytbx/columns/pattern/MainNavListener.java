/*
 * Handles the back and next buttons of the pattern main screen by changing StudyingIndex and
 * moving between the main, follow and list screens.
 */
package com.quaderel.gzyytbx.columns.pattern;

import android.text.TextUtils;
import android.view.View;

import com.quaderel.gzyytbx.R;

public final class MainNavListener implements View.OnClickListener {
    public final patternMain main;
    public MainNavListener(patternMain m) {
        this.main = m;
    }
    @Override
    public void onClick(View v) {
        // Back does nothing on the first pattern, so the index never drops below 0.
        if (v.getId() == R.id.btPre && main.unitInfo.StudyingIndex > 0) {
            main.mainActivity.hideKeyboard();
            main.unitInfo.StudyingIndex--;
            main.mainActivity.navController.navigate(R.id.id_patternmain);
        }

        if (v.getId() == R.id.btNxt) {
            main.mainActivity.hideKeyboard();
            // A pattern with both a note file and a result icon goes to the follow screen first
            // and keeps its index. isEmpty is true for null as well as for an empty string.
            if (!TextUtils.isEmpty(main.currentPattern.noteFile) && !TextUtils.isEmpty(main.currentPattern.resultIcon)) {
                main.mainActivity.navController.navigate(R.id.id_patternfollow);
            } else {
                if (main.unitInfo.StudyingIndex == (main.unitInfo.m_patternlist.size() - 1)) {
                    main.mainActivity.navController.navigate(R.id.id_patternlist);
                } else {
                    main.unitInfo.StudyingIndex++;
                    main.mainActivity.navController.navigate(R.id.id_patternmain);
                }
            }
        }
    }
}
