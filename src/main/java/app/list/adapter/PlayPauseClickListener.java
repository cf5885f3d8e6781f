package app.list.adapter;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.rhyme.rhymeMain;
import com.quaderel.gzyytbx.utilitis.CustomVideoView;

public final class PlayPauseClickListener implements View.OnClickListener {

	public final rhymeMain owner;

	public PlayPauseClickListener(rhymeMain rhymeMain) {
		this.owner = rhymeMain;
	}

	@Override
	public void onClick(View v) {
		// With no tracks, the button switches to the pause state and seeks forward. For example,
		// a duration of 2000 skips 100 ms.
		if (owner.trackCount <= 0) {
			int p = owner.videoView.getCurrentPosition();
			owner.playButton.setImageResource(R.drawable.ic_pause);
			owner.playButton.setTag(0);
			CustomVideoView videoView = owner.videoView;
			videoView.seekTo(p + videoView.duration / 20);
		} else {
			// On the last track, nothing happens.
			if (owner.currentIndex + 1 < owner.trackListView
					.getCount()) {
				rhymeMain.playTrackAt(owner, owner.currentIndex + 1);
			}
		}
	}
}
