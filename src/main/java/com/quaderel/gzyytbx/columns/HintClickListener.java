/*
 * On click, reloads the video view from the path it already holds, hides the hint label and still
 * image in its place, then starts playback.
 */
package com.quaderel.gzyytbx.columns;

import android.view.View;

public final class HintClickListener implements View.OnClickListener {
	public final Dictionary host;

	public HintClickListener(Dictionary owner) {
		host = owner;
	}
	@Override
	public void onClick(View v) {
		host.vvWord.setVideoPath(host.vvWord.path);
		host.tvPlayvideo.setVisibility(View.GONE);
		host.ivWord.setVisibility(View.GONE);
		host.vvWord.setVisibility(View.VISIBLE);
		host.vvWord.start();
	}
}
