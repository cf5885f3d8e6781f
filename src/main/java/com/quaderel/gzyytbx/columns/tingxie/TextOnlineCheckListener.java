/*
 * Handles the two check boxes of the online text dictation screen. Mode 0 toggles looping and any
 * other mode toggles shuffled order. A real change plays the click sound, stores the flag on
 * DtTextOnline and saves it in WSGZYYTBXFiles under DTTextOnlineLoop or DTTextOnlineDisturb.
 */
package com.quaderel.gzyytbx.columns.tingxie;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import app.text.StringHelper;

public final class TextOnlineCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;
    public final DtTextOnline online;

    public TextOnlineCheckListener(DtTextOnline online, int mode) {
        this.mode = mode;
        this.online = online;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (mode) {
            case 0: {
                DtTextOnline self = online;
                // Comparing with the stored flag turns a callback that repeats the current state
                // into a no-op, so no sound plays and nothing is written.
                if (self.loopEnabled != isChecked) {
                    self.mainActivity.playClickSound();
                    self.loopEnabled = isChecked;
                    SharedPreferences.Editor editor = StringHelper.getPrefsEditor(
                            self.mainActivity, "WSGZYYTBXFiles", Context.MODE_PRIVATE);
                    editor.putBoolean("DTTextOnlineLoop", self.loopEnabled);
                    editor.apply();
                }
                return;
            }
            default: {
                DtTextOnline self = online;
                // Shuffling changes the order of the list, so only this branch pauses playback and
                // rebuilds the list. The loop toggle leaves both untouched.
                if (self.shuffleOrder != isChecked) {
                    self.mainActivity.playClickSound();
                    // Playback pauses before shuffleOrder flips, and the text list is refreshed last
                    // with the new value.
                    DtTextOnline.pausePlayback(self);
                    self.shuffleOrder = isChecked;
                    SharedPreferences.Editor editor = StringHelper.getPrefsEditor(
                            self.mainActivity, "WSGZYYTBXFiles", Context.MODE_PRIVATE);
                    editor.putBoolean("DTTextOnlineDisturb", self.shuffleOrder);
                    editor.apply();
                    self.refreshTextList();
                }
                return;
            }
        }
    }
}
