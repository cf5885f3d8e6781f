/*
 * Switches a word dialog between a still picture and a video on each click, and keeps no flag of
 * its own. The title text is the only record of which one is showing. When the title holds the
 * play label, the click swaps the icon and label, hides the picture, and shows and starts the
 * video. Any other title reverses this and pauses the video.
 */
package com.quaderel.gzyytbx.columns.textbook;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.utilitis.CustomVideoView;

public final class BackClickListener5 implements View.OnClickListener{
	public final WordDialog owner;
	public final TextView tvTitle;
	public final ImageView ivPicture;
	public final CustomVideoView videoView;

	public BackClickListener5(WordDialog owner, final TextView tvTitle, final ImageView ivPicture, final CustomVideoView videoView) {
		this.owner = owner;
		this.tvTitle = tvTitle;
		this.ivPicture = ivPicture;
		this.videoView = videoView;
	}

	@Override
	public void onClick(View v) {
		WordDialog owner = this.owner;
		// The label string is the toggle state, so changing either label text elsewhere breaks the
		// switch. Any title that is not exactly the play label is treated as the video-showing
		// state.
		if (tvTitle.getText().toString().equals("播放视频")) {
			Drawable drawable = owner.resources.getDrawable(R.drawable.ic_play_picture);
			// setCompoundDrawables draws nothing for a drawable without bounds, so each branch
			// first sizes the icon to the 20dp dimension.
			drawable.setBounds(0, 0,owner.resources.getDimensionPixelSize(R.dimen.App_size_dp20),owner.resources.getDimensionPixelSize(R.dimen.App_size_dp20));
			tvTitle.setCompoundDrawables(drawable,null,null,null);
			tvTitle.setText("回到图片");
			ivPicture.setVisibility(View.GONE);
			videoView.setVisibility(View.VISIBLE);
			videoView.start();
		}else{
			Drawable drawable = owner.resources.getDrawable(R.drawable.ic_play_video);
			drawable.setBounds(0, 0,owner.resources.getDimensionPixelSize(R.dimen.App_size_dp20),owner.resources.getDimensionPixelSize(R.dimen.App_size_dp20));
			tvTitle.setCompoundDrawables(drawable,null,null,null);
			tvTitle.setText("播放视频");
			ivPicture.setVisibility(View.VISIBLE);
			videoView.setVisibility(View.GONE);
			videoView.pause();
		}
	}
}
