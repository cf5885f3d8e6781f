/*
 * Plays back the user's recording for the current section through TextbookMain's mediaPlayer, but
 * only when playIndex is 0 and the player exists.
 */
package com.quaderel.gzyytbx.columns.textbook;

import android.view.View;

import com.quaderel.gzyytbx.application.MainApp;

import java.io.File;
import java.io.IOException;

public final class CheckedChangeListener implements View.OnClickListener {
    public final TextbookMain textbook;

    public CheckedChangeListener(TextbookMain owner) {
        this.textbook = owner;
    }

    // 这是“回放录音”的点击响应器。
    @Override
    public void onClick(View ClickedView) {
        TextbookMain main;
        main = this.textbook;
        if (main.playIndex == 0 && main.mediaPlayer != null) {
            // playIndex becomes 3 before the file check, so it is already 3 when no recording
            // exists and nothing plays.
            main.playIndex = 3;
            // The path is audioDir + userId + "_" + currentSectionId + ".wav", so userId 7 and
            // section 12 give a name ending in 7_12.wav.
            final String soundFile = main.audioDir
                    + MainApp.settings.userId + "_" + main.currentSectionId + ".wav";
            main.playRecordImage.setTag(soundFile);
            File soundFile2 = new File(soundFile);
            // A missing file leaves the player untouched, but the tag set above still records the
            // expected path.
            if (soundFile2.exists()) {
                main.stopPlayback();
                main.mediaPlayer.reset();
                try {
                    main.currentAudioPath = soundFile;
                    main.mediaPlayer.setDataSource(soundFile);
                    main.mediaPlayer.prepare();
                } catch (IOException ex2) {
                    ex2.printStackTrace();
                    main.currentAudioPath = null;
                    return;
                }
                main.isPlayingSection = false;

                main.startPlayback(main.showDuration(0.0, 0.0));
                main.playRecordImage.setImageLevel(0);
                main.playingView = main.playRecordImage;
            }
        }
    }
}
