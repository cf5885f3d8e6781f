/*
 * Toggles playback of the selected recording on a videoMain host, keyed on its playMode. Modes 1
 * and 2 ignore taps. Mode 0 pauses the video, starts the recording at currentTrackIndex through
 * the host's mediaPlayer and sets mode 3. Mode 3 stops the audio and restores the play label.
 */
package com.quaderel.gzyytbx.columns.video;

import android.view.View;

import com.quaderel.gzyytbx.R;

import java.io.File;
import java.io.IOException;

public final class RecordPlayClickListener implements View.OnClickListener {
	
	public final videoMain host;

	public RecordPlayClickListener(videoMain _host){
		host =_host;
	}
	@Override
	public void onClick(View oneView) {
		videoMain obj= host;
    	int status=obj.playMode;
    	if(status==1||status==2)return;
    	if(obj.mediaPlayer==null)return;
    	int trackCount=obj.trackCount;
    	if(trackCount<=0)return;
    	if(status==0){
        	int currentIndex=obj.currentTrackIndex;
        	// An out-of-range index, or a file that no longer exists, leaves everything untouched.
        	if(currentIndex<0||currentIndex>=trackCount)return;
        	RecordItem item=(RecordItem) obj.trackList.get(currentIndex);
        	File fFile=new File(item.filePath);
        	if(fFile.exists()){
        		obj.playButton.setImageResource(R.drawable.ic_bottom_play);
            	obj.playButton.setTag(Integer.valueOf(1));
            	obj.videoView.pause();
        		obj.stopAudio();
    			obj.playMode=3;
    			obj.mediaPlayer.reset();
    			try {
    				obj.mediaPlayer.setDataSource(item.filePath);
    				obj.mediaPlayer.prepare();
    			} catch (IOException e) {
    				e.printStackTrace();
    				// A failed load drops the mode back to 0 so the next tap can retry, while the
    				// video stays paused.
    				obj.playMode=0;
    				return;
    			}
    			obj.mediaPlayer.start();
    			obj.playRecordText.setText("点击停止");
    			obj.playRecordIcon.setImageLevel(0);
        	}
        	return;
    	}
    	if(status!=3)return;
    	obj.stopAudio();
    	obj.playRecordText.setText("播放录音");
		obj.playRecordIcon.setImageLevel(1);
	}
}
