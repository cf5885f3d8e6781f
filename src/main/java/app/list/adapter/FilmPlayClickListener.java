/*
 * Opens FilmPlayOnActivity for a result when clicked. It passes the title, the owner's video path
 * and, if positive, the current playback position. The owner's awaitingResult flag stops repeat
 * launches while it is set.
 */
package app.list.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.quaderel.gzyytbx.columns.rhyme.rhymeMain;
import com.quaderel.gzyytbx.columns.video.FilmPlayOnActivity;

public final class FilmPlayClickListener implements View.OnClickListener {

	public final rhymeMain owner;

	public final String title;

	public FilmPlayClickListener(rhymeMain owner, String title) {
		this.owner = owner;
		this.title = title;
	}

	@Override
	public void onClick(View v) {
		// Skips the click when a launch is already pending or there is no path to play.
		if (owner.awaitingResult || TextUtils.isEmpty(owner.videoView.path)) {
			return;
		}
		owner.awaitingResult = true;
		Intent in = new Intent(owner.mainActivity, FilmPlayOnActivity.class);
		in.putExtra("title", title);
		in.putExtra("url",owner.videoView.path);
		if (owner.videoView.getCurrentPosition() > 0) {
			in.putExtra("time", owner.videoView.getCurrentPosition());
		}
		// Request code 11 is what the owner's onActivityResult receives for this launch.
		owner.startActivityForResult(in, 11);
	}

}
