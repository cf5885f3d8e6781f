/*
 * Handles the loop check box (mode 0) and the shuffle check box (any other mode) of the paper word
 * screen. A real change plays the click sound, stores the flag on DtWordPaper and saves it under
 * DTWordLoop or DTWordDisturb.
 */
package com.quaderel.gzyytbx.columns.tingxie;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import app.text.StringHelper;

public final class WordPaperCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;
    public final DtWordPaper paper;

    public WordPaperCheckListener(DtWordPaper paper, int mode) {
        this.mode = mode;
        this.paper = paper;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (mode) {
            case 0: {
                DtWordPaper self = paper;
                // A callback that repeats the stored state is ignored, so no sound plays and no
                // preference is written.
                if (self.loopEnabled != isChecked) {
                    self.mainActivity.playClickSound();
                    self.loopEnabled = isChecked;
                    SharedPreferences.Editor editor = StringHelper.getPrefsEditor(
                            self.mainActivity, "WSGZYYTBXFiles", Context.MODE_PRIVATE);
                    editor.putBoolean("DTWordLoop", self.loopEnabled);
                    editor.apply();
                }
                return;
            }
            default: {
                DtWordPaper self = paper;
                // Playback stops before the flag changes, and buildWordList runs after the save so
                // the rebuilt list uses the new shuffle setting.
                if (self.shuffleEnabled != isChecked) {
                    self.mainActivity.playClickSound();
                    DtWordPaper.stopPlayback(self);
                    self.shuffleEnabled = isChecked;
                    SharedPreferences.Editor editor = StringHelper.getPrefsEditor(
                            self.mainActivity, "WSGZYYTBXFiles", Context.MODE_PRIVATE);
                    editor.putBoolean("DTWordDisturb", self.shuffleEnabled);
                    editor.apply();
                    self.buildWordList();
                }
                return;
            }
        }
    }
}
