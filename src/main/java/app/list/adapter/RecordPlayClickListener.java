/*
 * Starts or stops playback of the current track's recording file through the activity's shared
 * MediaPlayer, driven by the activity's playState. From state 0 it plays the file if it exists,
 * after pausing the video and stopping other playback. From state 3 it stops playback and restores
 * the label and icon. States 1 and 2, a null player or an empty track list make the click do
 * nothing.
 */
package app.list.adapter;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.rhyme.rhymeMain;

import java.io.File;
import java.io.IOException;

public final class RecordPlayClickListener implements View.OnClickListener {
    public final rhymeMain activity;

    public RecordPlayClickListener(rhymeMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final rhymeMain main = this.activity;
        int state = main.playState;
        if (state != 1 && state != 2 && main.mediaPlayer != null) {
            int trackCount = main.trackCount;
            if (trackCount <= 0) {
                return;
            }
            if (state == 0) {
                int index = main.currentIndex;
                if (index >= 0 && index < trackCount) {
                    AudioItem item = (AudioItem) main.trackList.get(index);
                    File recording = new File(item.path);
                    // If the file is missing, nothing changes, including the video and playState.
                    if (recording.exists()) {
                        main.playButton.setImageResource(R.drawable.ic_bottom_play);
                        main.playButton.setTag(1);
                        main.videoView.pause();
                        main.stopPlayback();
                        // playState is set to 3 before preparing so the next click takes the stop
                        // branch; a failed prepare puts it back to 0 and leaves the labels
                        // unchanged.
                        main.playState = 3;
                        // reset returns the player to its idle state, which setDataSource
                        // requires.
                        main.mediaPlayer.reset();

                        try {
                            main.mediaPlayer.setDataSource(item.path);
                            main.mediaPlayer.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                            main.playState = 0;
                            return;
                        }

                        main.mediaPlayer.start();
                        main.playRecordText.setText("点击停止");
                        main.playRecordIcon.setImageLevel(0);
                    }
                }
            } else if (state == 3) {
                main.stopPlayback();
                main.playRecordText.setText("播放录音");
                main.playRecordIcon.setImageLevel(1);
            }
        }
    }
}
