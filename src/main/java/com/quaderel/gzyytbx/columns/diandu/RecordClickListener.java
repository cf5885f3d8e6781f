/*
 * Starts recording the user's reading in a SentenceReadDialog: it updates the button icons,
 * prepares the recorder with a file under mp3Dir, and starts a countdown timer and the recorder.
 */
package com.quaderel.gzyytbx.columns.diandu;

import audio.AudioRecorder;
import android.view.View;

import com.quaderel.gzyytbx.R;

import countdown.AddWordClickListener;
import app.countdown.PopupController;
import app.text.StringHelper;

public final class RecordClickListener implements View.OnClickListener {
	public final SentenceReadDialog dialog ;
	public RecordClickListener(SentenceReadDialog parentDialog) {
		dialog = parentDialog;
	}

	@Override
	public void onClick(View v) {
		SentenceReadDialog parent = dialog;
		// Only recordState 0 starts a recording, so taps made while recording is in progress are
		// ignored.
		if(parent.recordState != 0) {
			return;
		}
		// recordState 1 marks recording in progress, and playProgress -1 clears any playback
		// position.
		parent.playProgress=-1;parent.recordState=1;
		parent.recordButton.setImageResource(R.drawable.ic_record_u);
		parent.stopButton.setImageResource(R.drawable.ic_stop);
		parent.playRecordButton.setImageResource(R.drawable.ic_playrecord_u);

		// The full path is mp3Dir followed by the file name from buildFilePath(0); the name alone
		// is also passed to the PopupController.
		String recordFile = parent.buildFilePath(0);
		String recordPath = StringHelper.appendTwo(new StringBuilder(),parent.mp3Dir,  recordFile );
    	// When no listener is set, the shared AudioRecorder.instance is used.
    	if (parent.scoreListener == null) {
    		parent.scoreListener = AudioRecorder.instance;
    	}
    	parent.scoreListener.prepare(recordPath, new PopupController(this, recordPath, recordFile, 12));

		// The countdown length is countdown seconds turned into milliseconds, so a countdown of 5
		// gives 5000.
		parent.countDownTimer = new AddWordClickListener(parent, parent.countdown * 1000);
		parent.countDownTimer.start();
    	
    	// The recorder is prepared first, then the timer is started, and only then does recording
    	// begin.
    	parent.scoreListener.start();
	}
}
