/*
 * Switches the word page between its picture and its video, using the toggle label's text as the
 * state. Playing reloads the video path, swaps the icon and text, hides the picture and starts the
 * video. Going back restores the play icon and text, shows the picture and pauses the video.
 */
package com.quaderel.gzyytbx.columns.word;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.quaderel.gzyytbx.R;

public final class WordMainVideoClickListener implements View.OnClickListener {
	public final WordMain main;

	public WordMainVideoClickListener(WordMain page) {
		main = page;
	}

	@Override
	public void onClick(View v) {
		if (main.playVideoText.getText().toString().equals("播放视频")) {
			// The path is set again on every play, so each play loads the video anew before start.
			main.videoView.setVideoPath(main.videoView.path);

			// 设置文字
			Drawable drawable = main.getResources().getDrawable(
					R.drawable.ic_play_picture);
			// setCompoundDrawables draws using the drawable's own bounds, so they are set to a
			// 20dp square first. Without bounds the icon would not show.
			drawable.setBounds(0, 0, main.getResources().getDimensionPixelSize(
					R.dimen.App_size_dp20), main.getResources()
					.getDimensionPixelSize(R.dimen.App_size_dp20));
			main.playVideoText.setCompoundDrawables(drawable, null, null, null);

			main.playVideoText.setText("回到图片");

			// 显示动画
			main.wordImage.setVisibility(View.GONE);
			main.videoView.setVisibility(View.VISIBLE);
			main.videoView.start();
		} else {
			// 设置文字
			Drawable drawable = main.getResources().getDrawable(
					R.drawable.ic_play_video);
			drawable.setBounds(0, 0, main.getResources().getDimensionPixelSize(
					R.dimen.App_size_dp20), main.getResources()
					.getDimensionPixelSize(R.dimen.App_size_dp20));
			main.playVideoText.setCompoundDrawables(drawable, null, null, null);
			main.playVideoText.setText("播放视频");

			// 显示图片
			main.wordImage.setVisibility(View.VISIBLE);
			main.videoView.setVisibility(View.GONE);
			// The video is paused rather than released. The next play sets the path again.
			main.videoView.pause();
		}
	}

}
