/*
 * Handles MediaPlayer errors for a videoMain host: mode 0 resets the recording controls to the
 * no-recording state and resets the host's mediaPlayer, and any other mode deletes the file at the
 * video view's path and resets the failing player.
 */
package com.quaderel.gzyytbx.columns.video;

import android.media.MediaPlayer;

import java.io.File;

public final class RecordErrorListener implements MediaPlayer.OnErrorListener {
	
	public final videoMain host;
	public final int mode;

	public RecordErrorListener(videoMain _host,int _mode){
		mode=_mode;
		host =_host;
	}
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		switch(mode){
		case 0:{
			videoMain obj= host;
			obj.playMode=0;
			obj.playRecordText.setText("无录音");
			obj.playRecordIcon.setImageLevel(0);
	    	obj.recordText.setText("点击录音");
	    	obj.recordIcon.setImageLevel(1);
			obj.mediaPlayer.reset();
			break;
		}
		default:{
			final File file = new File(host.videoView.path);
	        if (file.isFile() && file.exists()) {
	        	file.delete();
	        }
	        mp.reset();
			break;
		}
		}
		// Returning false makes MediaPlayer also call its completion listener, if one is set.
		return false;
	}
}
