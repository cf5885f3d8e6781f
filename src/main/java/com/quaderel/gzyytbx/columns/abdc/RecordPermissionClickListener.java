/*
 * Asks the activity for the RECORD_AUDIO permission with request code 9 and a
 * PermissionResultCallback built from 27 and this listener.
 */
package com.quaderel.gzyytbx.columns.abdc;

import android.Manifest;
import android.view.View;

public final class RecordPermissionClickListener implements View.OnClickListener {
    public final WordReadDialog owner;

    public RecordPermissionClickListener(WordReadDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(View view) {
        WordReadDialog dialog = owner;
        // Only ask for the recording permission once
        if (dialog.scoreLevel != 0) {
            return;
        }
        // Set before the request, so any later tap returns early whatever the user answers.
        dialog.scoreLevel = 1;
        dialog.activity.requestPermissions(9,
                new PermissionResultCallback(27, this),
                Manifest.permission.RECORD_AUDIO);
    }
}
