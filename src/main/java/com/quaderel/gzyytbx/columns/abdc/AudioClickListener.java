/*
 * Plays the audio file named by the clicked icon's tag through WordReadDialog's shared
 * MediaPlayer. It acts only when scoreLevel is 0 and the file exists, and it sets scoreLevel to 3
 * before preparing the player. If preparing fails, it restores the record and icon state and sets
 * scoreLevel back to 0. On success it saves the clicked id in playCount, adjusts the three icons
 * and starts playback.
 */
package com.quaderel.gzyytbx.columns.abdc;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.quaderel.gzyytbx.R;

import java.io.IOException;
import java.util.Locale;

import app.text.StringHelper;

/**
 * 音频图标点击事件
 */

public final class AudioClickListener implements View.OnClickListener {
	public final WordReadDialog audioPanel;
	public AudioClickListener(WordReadDialog selector) {
		audioPanel = selector;
	}
	@Override
	public void onClick(View view) {
		// scoreLevel works as a busy flag: any value other than 0 makes clicks do nothing.
		if (audioPanel.scoreLevel == 0) {
			ImageView pmRecord=audioPanel.playRecordIcon,a1=audioPanel.audio1Icon,a0=audioPanel.audio0Icon;
			String audioFile = (String) view.getTag();
			if ((audioFile!=null && StringHelper.fileExists(audioFile)) && audioPanel.mediaPlayer!=null) {
				audioPanel.scoreLevel = 3;
				MediaPlayer mp=audioPanel.mediaPlayer;
				if (mp.isPlaying())
					mp.stop();
				try {
					// reset() returns the player to its idle state so that setDataSource can be
					// called again on the reused player.
					mp.reset();
					mp.setDataSource(audioFile);
					mp.prepare();
				}catch (IOException e){
					audioPanel.recordIcon.setImageResource(R.drawable.ic_record);
					// playCount still holds the id of the icon clicked last, so that icon's level
					// is refreshed. For example, if countdownSeconds is 5, the hint reads
					// "点击录音，5秒后自动结束".
					int lastId = audioPanel.playCount;
					if (lastId == R.id.ivAudio0) {
						WordReadDialog.refreshAudioLevel(a0);
					} else if (lastId == R.id.ivAudio1) {
						WordReadDialog.refreshAudioLevel(a1);
					} else if (lastId == R.id.ivPlayrecord || lastId == R.id.rlPlayRecord
							|| lastId == R.id.tvPlayrecordText) {
						WordReadDialog.refreshAudioLevel(pmRecord);
					}
					audioPanel.recording = true;
					audioPanel.scoreLevel=0;
					String msg = String.format(Locale.CHINESE, "点击录音，%d秒后自动结束",
							audioPanel.countdownSeconds);
					audioPanel.recordHintView.setText(msg);
					return;
				}
				if(!mp.isPlaying()) {
					int id = view.getId();
					// The clicked id is saved here so that a later failure knows which icon to
					// refresh. The clicked icon gets image level 0, and the other two are
					// refreshed.
					audioPanel.playCount = id;
					if (id == R.id.ivAudio0) {
						a0.setImageLevel(0);
						WordReadDialog.refreshAudioLevel(a1);
						WordReadDialog.refreshAudioLevel(pmRecord);
					} else if (id == R.id.ivAudio1) {
						a1.setImageLevel(0);
						WordReadDialog.refreshAudioLevel(a0);
						WordReadDialog.refreshAudioLevel(pmRecord);
					} else if (id == R.id.ivPlayrecord || id == R.id.rlPlayRecord
							|| id == R.id.tvPlayrecordText) {
						pmRecord.setImageLevel(0);
						WordReadDialog.refreshAudioLevel(a1);
						WordReadDialog.refreshAudioLevel(a0);
					}
					mp.start();
				}
			}
		}
	}
}
