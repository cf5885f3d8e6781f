package com.quaderel.gzyytbx.columns.video;

import android.widget.RadioGroup;

import com.quaderel.gzyytbx.R;

/**
 * RadioGroup checked change listener for the video settings dialog.
 * mode 0: text mode selection (rbEn=1, rbZh=2, otherwise 0)
 * mode 1: complete mode selection (rbRecycle=1, rbPlayNext=2, otherwise 0)
 * otherwise: original sound (true when rbOrigin is checked)
 */
public final class RadioGroupCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final int mode;
    public final VideoSettingsDialog dialog;

    public RadioGroupCheckListener(VideoSettingsDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // The mode is fixed per group, so each group writes only its own dialog field.
        switch (mode) {
            case 0:
                if (checkedId == R.id.rbEn) {
                    dialog.textMode = 1;
                } else if (checkedId == R.id.rbZh) {
                    dialog.textMode = 2;
                } else {
                    // Any other id maps to 0, including -1, which RadioGroup reports when the
                    // selection is cleared.
                    dialog.textMode = 0;
                }
                break;
            case 1:
                if (checkedId == R.id.rbRecycle) {
                    dialog.completeMode = 1;
                } else if (checkedId == R.id.rbPlayNext) {
                    dialog.completeMode = 2;
                } else {
                    // Any other id, including -1 from a cleared group, maps to 0.
                    dialog.completeMode = 0;
                }
                break;
            default:
                // Every id other than rbOrigin, including -1, sets false.
                dialog.originalSound = (checkedId == R.id.rbOrigin);
                break;
        }
    }
}
