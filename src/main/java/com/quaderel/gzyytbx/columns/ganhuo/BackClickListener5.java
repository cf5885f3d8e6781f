/*
 * Pauses the owner's audio player when lessonType is 0, or its video view for any other type. It
 * then passes the current playback position to setResult and finishes the owner.
 */
package com.quaderel.gzyytbx.columns.ganhuo;

import android.view.View;

public final class BackClickListener5 implements View.OnClickListener {
	public final FullScreenClass owner;

	public BackClickListener5(FullScreenClass view) {
		owner = view;
	}
    @Override
    public void onClick(final View v) {
		int progress;
		// 判断发送播放进度
		if (owner.lessonType == 0) {
			owner.audioPlayer.pause();
			progress = owner.audioPlayer.getCurrentPosition();
		} else {
			owner.videoView.pause();
			progress = owner.videoView.getCurrentPosition();
		}
		// 关闭
		owner.setResult(progress, null);
		owner.finish();
    }
}
