/*
 * Stores a settings dialog's checkbox state on its owner: kind 0 writes letterSoundOn and any
 * other kind writes wordAnimateOn, so each checkbox needs its own instance.
 */
package com.quaderel.gzyytbx.columns.abdc;

import android.widget.CompoundButton;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final AbdcSettingsDialog owner;
    public final int kind;

    public CheckChangeListener(AbdcSettingsDialog owner, int index) {
        this.kind = index;
        this.owner =owner;

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (this.kind == 0) {
            owner.letterSoundOn = isChecked;
        } else {
            owner.wordAnimateOn = isChecked;
        }
    }
}
