/*
 * Stores a switch's checked state on the SettingsDialog with no other side effect. Mode 0 sets
 * letterSound, and every other mode value, not only 1, sets wordAnimate.
 */
package app.reading.ui;

import android.widget.CompoundButton;

// 学习选项开关：通过 mode 区分写入 letterSound 还是 wordAnimate。
public final class OptionCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsDialog owner;
    public final int mode;

    public OptionCheckListener(SettingsDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton btn, boolean checked) {
        switch(this.mode) {
            case 0:
                this.owner.letterSound = checked;
                break;
            default:
                this.owner.wordAnimate = checked;
                break;
        }
    }
}
