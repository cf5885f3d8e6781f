/*
 * Plays the audio file whose path is stored in the clicked view's tag through the owning
 * ExerciseDialog's shared MediaPlayer. A click is ignored while that player is already playing, or
 * when the path is null, names no existing file, or the player is null.
 */
package com.quaderel.gzyytbx.columns.ganhuo;

import android.media.MediaPlayer;
import android.view.View;

import app.text.StringHelper;

import java.io.IOException;

//音频播放监听类
public final class AudioClickListener implements View.OnClickListener {
	public final ExerciseDialog owner;

	public AudioClickListener(ExerciseDialog view) {
		owner = view;
	}

	@Override
	public void onClick(final View view) {
		String filePath = (String) view.getTag();
		if (null != filePath && StringHelper.fileExists(filePath)) {
			MediaPlayer mediaPlayer = owner.mediaPlayer;
			if (null != mediaPlayer) {
				if (!mediaPlayer.isPlaying()) {
					// The reset comes before setDataSource so that a player that has already
					// played another file can accept a new source.
					mediaPlayer.reset();
					try {
						mediaPlayer.setDataSource(filePath);
						mediaPlayer.prepare();
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
					mediaPlayer.start();
				}
			}
		}
	}
}
