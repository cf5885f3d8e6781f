package com.quaderel.gzyytbx.columns;

import android.view.View;

/**
 * Swaps the play button and word image for the video view, then starts playback.
 */
public final class HintClickListener implements View.OnClickListener {
	public final Dictionary host;

	public HintClickListener(Dictionary owner) {
		host = owner;
	}
	@Override
	public void onClick(View v) {
		host.videoView.setVideoPath(host.videoPath, 0);
		host.playVideoView.setVisibility(View.GONE);
		host.wordImage.setVisibility(View.GONE);
		host.videoView.setVisibility(View.VISIBLE);
		host.videoView.start();
	}
}
