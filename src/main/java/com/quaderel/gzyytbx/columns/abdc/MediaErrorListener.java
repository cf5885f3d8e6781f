/*
 * Plays the audio file whose path is stored as the clicked view's tag, through the host
 * SpellDialog's shared MediaPlayer, and stores the clicked view id in playState.
 */
package com.quaderel.gzyytbx.columns.abdc;

import android.media.MediaPlayer;
import android.view.View;

import java.io.IOException;

public final class MediaErrorListener implements View.OnClickListener {

	public final SpellDialog host;

	public MediaErrorListener(SpellDialog host) {
		this.host = host;
	}

	@Override
	public void onClick(View v){
		// Taps are ignored while audio is playing.
		if (this.host.mediaPlayer != null && !this.host.mediaPlayer.isPlaying()) {
			// The view's tag holds the audio path
			final String path = (String) v.getTag();
			if (path != null) {
				// reset returns the player to idle, which setDataSource requires.
				this.host.mediaPlayer.reset();
				try {
					this.host.mediaPlayer.setDataSource(path);
					this.host.mediaPlayer.prepare();
				} catch (IOException e) {
					// On failure it returns before start, so playState keeps its old value.
					e.printStackTrace();
					return;
				}
				this.host.mediaPlayer.start();
				this.host.playState = v.getId();
			}
		}
	}
}
