/*
 * On click, asks the main activity for RECORD_AUDIO with request code 9; a DianduCallback for the
 * same DianduMain receives the result.
 */
package com.quaderel.gzyytbx.columns.diandu;

import android.view.View;

public final class RecordPermissionListener implements View.OnClickListener {
    public final DianduMain main;

    public RecordPermissionListener(DianduMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        main.mainActivity.requestPermissions(9,
                new DianduCallback(main), "android.permission.RECORD_AUDIO");
    }
}
