/*
 * Asks for the RECORD_AUDIO permission when the pattern main screen's elapsedSeconds is 0.
 */
package com.quaderel.gzyytbx.columns.pattern;

import android.view.View;

import com.quaderel.gzyytbx.columns.diandu.MultiCallbackAdapter;

public final class RecordPermissionListener implements View.OnClickListener {
    public final patternMain main;
    public RecordPermissionListener(patternMain m) {
        this.main = m;
    }
    @Override
    public void onClick(View v) {
        if (main.elapsedSeconds != 0) {
            return;
        }
        // Setting it to 1 before the request makes later clicks return early until elapsedSeconds
        // is set back to 0.
        main.elapsedSeconds = 1;
        main.mainActivity.requestPermissions(9, new MultiCallbackAdapter(14, this), "android.permission.RECORD_AUDIO");
    }
}
