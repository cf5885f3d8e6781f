/*
 * Acts on the owner's playState when clicked. State 1 cancels the countdown timer, then stops and
 * drops the recorder. State 0 asks for RECORD_AUDIO through the main activity, and any other state
 * does nothing.
 */
package app.list.adapter;

import android.view.View;

import app.dispatch.ConfirmActionListener;
import com.quaderel.gzyytbx.columns.rhyme.rhymeMain;

public final class RecordClickListener implements View.OnClickListener {

	public final rhymeMain owner;

	public RecordClickListener(rhymeMain rhymeMain) {
		this.owner = rhymeMain;
	}

	@Override
	public void onClick(View v) {
		switch (owner.playState) {
		case 1:
			if (owner.countDownTimer != null) {
				owner.countDownTimer.cancel();
				owner.countDownTimer = null;
			}
			if (owner.audioRecorder != null) {
				try {
					owner.audioRecorder.stop();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				owner.audioRecorder = null;
			}
			break;
		case 0:
			if (owner.scoreWindowMs >= 100) {
				// Request code 9 and ConfirmActionListener mode 8 route the permission result back
				// to this listener.
				owner.mainActivity.requestPermissions(9,
						new ConfirmActionListener(8, this), "android.permission.RECORD_AUDIO");
			}
			break;
		default:
			return;
		}
	}
}
