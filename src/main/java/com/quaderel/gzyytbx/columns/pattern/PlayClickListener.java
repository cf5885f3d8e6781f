/*
 * Plays the audio file whose path is stored in the clicked view's tag, using the owner's shared
 * MediaPlayer, and swaps the play icons between the word-audio button and the play-record
 * controls. A click is ignored unless elapsedSeconds is 0. The value is set to 3 before loading,
 * so later clicks are refused until it returns to 0. A player that is still running is stopped
 * first, and the icon of the control held in selectedIndex is restored. The player is then reset,
 * loaded and prepared synchronously before it starts.
 */
package com.quaderel.gzyytbx.columns.pattern;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import java.io.IOException;
import java.util.Locale;

public final class PlayClickListener implements View.OnClickListener {

    public final patternMain owner;

    public PlayClickListener(patternMain owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        // Guard: do nothing without a MediaPlayer or while not idle
        if (this.owner.mediaPlayer == null || this.owner.elapsedSeconds != 0) {
            return;
        }

        String path = (String)view.getTag();
        if (path == null) {
            // A null tag ends the click before elapsedSeconds is changed, so it leaves no lockout
            // behind.
            return;
        }

        this.owner.elapsedSeconds = 3;
        if (this.owner.mediaPlayer.isPlaying()) {
            this.owner.mediaPlayer.stop();
            // selectedIndex holds the view id of the control that started the last playback, not a
            // list position.
            int lastId = this.owner.selectedIndex;

            // Handle same button toggle icon reset
            if (lastId == R.id.ivAudio0) {
                this.owner.audioButton.setImageResource(R.drawable.ic_playdd);
            } else if (lastId == R.id.ivPlayrecord || lastId == R.id.rlPlayRecord || lastId == R.id.tvPlayrecordText) {
                HostFragment.applyLocalImageLevel(this.owner.playRecordIcon);
            }
        }

        try {
            // MediaPlayer accepts a new data source only in its idle state, which reset()
            // restores.
            this.owner.mediaPlayer.reset();
            this.owner.mediaPlayer.setDataSource(path);
            // prepare() blocks until the file is ready, so start() at the end needs no prepared
            // callback.
            this.owner.mediaPlayer.prepare();
        } catch (IOException ex) {

            // Playback source failed: reset the record UI
            this.owner.recordIcon.setImageResource(R.drawable.ic_record);
            int previousId = this.owner.selectedIndex;
            if (previousId == R.id.ivAudio0) {
                this.owner.audioButton.setImageResource(R.drawable.ic_playdd);
            } else if (previousId == R.id.ivPlayrecord || previousId == R.id.rlPlayRecord || previousId == R.id.tvPlayrecordText) {
                HostFragment.applyLocalImageLevel(this.owner.playRecordIcon);
            }

            // On a failed load the record controls are switched back, and elapsedSeconds goes back
            // to 0 so that clicks work again.
            this.owner.recording = true;
            this.owner.elapsedSeconds = 0;
            TextView recordText = this.owner.recordText;
            // recordSeconds fills the %d; for example, 10 gives "点击录音，10秒后自动结束".
            String message = String.format(Locale.CHINESE, "点击录音，%d秒后自动结束", this.owner.recordSeconds);
            recordText.setText(message);
            return;
        }

        // The id is stored only after a successful prepare, so a failed load keeps the earlier
        // selection.
        this.owner.selectedIndex = view.getId();
        int id = this.owner.selectedIndex;
        if (id == R.id.ivAudio0) {
            // AudioButton
            this.owner.wordImage.setCameraDistance(60000.0F);
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.owner.wordImage, "rotationY", 0.0F, 360.0F);
            animator.setDuration(2000L);
            animator.start();
            this.owner.audioButton.setImageResource(R.drawable.ic_pausedd);
            HostFragment.applyLocalImageLevel(this.owner.playRecordIcon);
        } else if (id == R.id.ivPlayrecord || id == R.id.rlPlayRecord || id == R.id.tvPlayrecordText) {
            // playRecord related
            this.owner.playRecordIcon.setImageLevel(0);
            this.owner.audioButton.setImageResource(R.drawable.ic_playdd);
        }

        this.owner.mediaPlayer.start();
    }
}
