/*
 * Copies a switch's checked state into one of two boolean settings on WordSettingsDialog, chosen
 * by the tag given at construction.
 */
package com.quaderel.gzyytbx.columns.word;

import android.widget.CompoundButton;

public final class FlagToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final int tag;
    public final WordSettingsDialog wordSettings;

    public FlagToggleListener(WordSettingsDialog dialog, int flag) {
        this.tag = flag;
        this.wordSettings = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean is_on) // tag 为 0 时设置字母发音，否则设置自动下一个
    {
        // Tag 0 writes letterSound. Any other tag value, not just 1, writes autoNext.
        switch (tag) {
            case 0:
                this.wordSettings.letterSound = is_on;
                return;
            default:
                this.wordSettings.autoNext = is_on;
                return;
        }
    }
}
