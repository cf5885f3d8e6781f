/*
 * Configures a MediaPlayer when it finishes preparing, with the behavior picked by mode. Mode 0
 * only sets up the player, with no looping and scale-to-fit, and attaches a MediaInfoListener. It
 * does not start playback. Every other mode starts playback at once and sets a pause icon on the
 * given image, with a different icon for mode 1 than for the rest.
 */
package com.quaderel.gzyytbx.columns.textbook;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.MediaInfoListener;

/**
 * 按 mode 处理 MediaPlayer 准备完成事件。
 */
public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener{
	public final int mode;
	public final ImageView image;

	public VideoPreparedListener(ImageView image, int mode) {
		this.mode = mode;
		this.image = image;
	}

	@Override
	public final void onPrepared(MediaPlayer playerd) {
		switch (mode){
			case 0:
				playerd.setLooping(false);
				playerd.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
				// Mode 0 never touches image, so a null image is only safe with this mode.
				playerd.setOnInfoListener(new MediaInfoListener(1, this));
				break;
			case 1:
				playerd.start();
				image.setImageResource(R.drawable.ic_pause_accent);
				break;
			default:
				playerd.start();
				image.setImageResource(R.drawable.ic_pausedd);
		}
	}

}
