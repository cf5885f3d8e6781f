/*
 * Reacts when a word page media player is ready. For word reading, kind 0, it resets the page's
 * state icon. For any other kind it sets the player up for video: no looping, scaled to fit, and
 * an info listener attached.
 */
package com.quaderel.gzyytbx.columns.word;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.quaderel.gzyytbx.columns.MediaInfoListener;

public final class WordMainPreparedListener implements MediaPlayer.OnPreparedListener {
	// 0: 单词朗读; 其他: 视频播放
	public final int kind;
	public final WordMain main;

	public WordMainPreparedListener(WordMain page, int what) {
		kind = what;
		main = page;
	}

	@Override
	public final void onPrepared(MediaPlayer player) {

		switch (kind) {
		case 0:
			// stateFlag holds a view id. The view is set only if it is an ImageView, with level 0
			// picking the image's first state.
			View view = main.rootView.findViewById(main.stateFlag);
			if (view instanceof ImageView)
				((ImageView) view).setImageLevel(0);
			break;
		default:
			player.setLooping(false);
			player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
			player.setOnInfoListener(new MediaInfoListener(3, this));
			break;
		}

	}

}
