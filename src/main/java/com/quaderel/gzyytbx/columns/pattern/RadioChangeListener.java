/*
 * Copies a radio group's selection into one field of the settings dialog. The mode given at
 * construction picks the field.
 */
package com.quaderel.gzyytbx.columns.pattern;

import android.widget.RadioGroup;

import com.quaderel.gzyytbx.R;

public final class RadioChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final PatternSettingsDialog settings;
    public final int mode;
    public RadioChangeListener(PatternSettingsDialog dialog, int i) {
        this.mode = i;
        this.settings = dialog;
    }
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (this.mode) {
            // Mode 0 sets textMode to 1 for rbEn and 2 for rbZh. Any other id sets it to 0,
            // including -1 for a cleared group.
            case 0: {
                PatternSettingsDialog d = this.settings;
                if (checkedId == R.id.rbEn) {
                    d.textMode = 1;
                } else if (checkedId == R.id.rbZh) {
                    d.textMode = 2;
                } else {
                    d.textMode = 0;
                }
                break;
            }
            // Mode 1 sets completeMode to 1 for rbRecycle, 2 for rbPlayNext and 0 for anything
            // else.
            case 1: {
                PatternSettingsDialog d = this.settings;
                if (checkedId == R.id.rbRecycle) {
                    d.completeMode = 1;
                } else if (checkedId == R.id.rbPlayNext) {
                    d.completeMode = 2;
                } else {
                    d.completeMode = 0;
                }
                break;
            }
            // Every other mode sets originalSound, which is true only while rbOrigin is checked.
            default:
                this.settings.originalSound = checkedId == R.id.rbOrigin;
                break;
        }
    }
}
