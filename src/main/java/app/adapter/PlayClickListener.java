/*
 * Toggles playback of the clip that PlayAudioListener set up: while it plays, listeningMain stops
 * it, and otherwise playback resumes from the seek bar position, offset by the clip start.
 */
package app.adapter;

import android.view.View;

import com.quaderel.gzyytbx.columns.listening.listeningMain;

public final class PlayClickListener implements View.OnClickListener {
    public final listeningMain main;
    public PlayClickListener(listeningMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View view) {
        listeningMain main = this.main;
        if (main.mediaPlayer.isPlaying()) {
            listeningMain.stopPlayback(main);
        } else {
            if (main.playAnimation != null) {
                main.playAnimation.start();
            }
            int progress = main.audioSeekBar.getProgress();
            // A bar at the full clip length means the clip ended, so playback restarts from its
            // beginning.
            if (progress == main.pendingIndex) {
                main.progressText.setText("0:00.000");
                main.audioSeekBar.setProgress(0);
                progress = 0;
            }
            main.mediaPlayer.seekTo(main.pendingCount + progress);
            listeningMain.startPlayTimer(main, main.pendingIndex - progress);
        }
    }
}
