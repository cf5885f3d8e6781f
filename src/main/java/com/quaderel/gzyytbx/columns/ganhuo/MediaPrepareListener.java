/*
 * Reacts when a MediaPlayer finishes preparing, following the mode chosen at construction. Mode 0
 * copies the player's duration into the owner. Any other mode acts only for lessons with
 * lessonType above 0 whose playback has not started. It copies the duration from video_play, shows
 * the time labels at position 0 and passes loadingBar to video_play.
 */
package com.quaderel.gzyytbx.columns.ganhuo;

import android.media.MediaPlayer;

public final class MediaPrepareListener implements MediaPlayer.OnPreparedListener {
	public final classMain owner;
	public final int mode;

	public MediaPrepareListener(classMain view, int operation) {
		mode = operation;
		owner = view;
	}

	@Override
	public final void onPrepared(final MediaPlayer audioPlayer) {
		switch (mode) {
			case 0:{
				owner.duration = audioPlayer.getDuration();
				break;
			}
			default:{
				if (!owner.playingStarter && owner.lessonType > 0) {
					owner.duration = owner.video_play.duration;
					owner.updateTimeLabels(owner.duration, 0);
					owner.video_play.setLoadingView(owner.loadingBar, 8);
				}
				break;
			}
		}
	}
}
