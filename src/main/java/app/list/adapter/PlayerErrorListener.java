/*
 * Handles MediaPlayer errors by mode. Mode 0 resets the owner's recording labels, icons and
 * mediaPlayer, and any other mode deletes the file at the owner's video path and resets the
 * failing player.
 */
package app.list.adapter;

import android.media.MediaPlayer;

import com.quaderel.gzyytbx.columns.rhyme.rhymeMain;

import java.io.File;

public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {

	public final int mode;

	public final rhymeMain owner;

	public PlayerErrorListener(rhymeMain owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		switch (mode) {
		case 0:
			owner.playState = 0;

			owner.playRecordText.setText("无录音");
			owner.playRecordIcon.setImageLevel(0);
			owner.recordText.setText("点击录音");
			owner.recordIcon.setImageLevel(1);
			owner.mediaPlayer.reset();
			break;
		default:
			File video = new File(owner.videoView.path);
			if (video.isFile() && video.exists()) {
				video.delete();
			}
			mp.reset();
			break;
		}
		
		// Returning false lets MediaPlayer go on to call its completion listener.
		return false;
	}
}
