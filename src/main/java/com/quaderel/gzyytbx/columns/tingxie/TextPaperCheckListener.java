/*
 * Handles the loop check box (mode 0) and the shuffle check box (any other mode) of the paper text
 * screen. A real change plays the click sound, updates DtTextPaper and saves the flag under
 * DTTextLoop or DTTextDisturb in WSGZYYTBXFiles.
 */
package com.quaderel.gzyytbx.columns.tingxie;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import app.text.StringHelper;

public final class TextPaperCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;
    public final DtTextPaper paper;

    public TextPaperCheckListener(DtTextPaper paper, int mode) {
        this.mode = mode;
        this.paper = paper;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (mode) {
            case 0: {
                DtTextPaper self = paper;
                // When the state is unchanged the listener does nothing, so no sound plays and
                // nothing is written.
                if (self.loopEnabled != isChecked) {
                    self.mainActivity.playClickSound();
                    self.loopEnabled = isChecked;
                    SharedPreferences.Editor editor = StringHelper.getPrefsEditor(
                            self.mainActivity, "WSGZYYTBXFiles", Context.MODE_PRIVATE);
                    editor.putBoolean("DTTextLoop", self.loopEnabled);
                    editor.apply();
                }
                return;
            }
            default: {
                DtTextPaper self = paper;
                // Playback pauses first and the flag is then saved. buildAdapter runs last so that
                // it reads the updated shuffleEnabled when it rebuilds the list order.
                if (self.shuffleEnabled != isChecked) {
                    self.mainActivity.playClickSound();
                    DtTextPaper.pausePlayback(self);
                    self.shuffleEnabled = isChecked;
                    SharedPreferences.Editor editor = StringHelper.getPrefsEditor(
                            self.mainActivity, "WSGZYYTBXFiles", Context.MODE_PRIVATE);
                    editor.putBoolean("DTTextDisturb", self.shuffleEnabled);
                    editor.apply();
                    self.buildAdapter();
                }
                return;
            }
        }
    }
}
