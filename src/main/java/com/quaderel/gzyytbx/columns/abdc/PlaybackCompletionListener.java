/*
 * A single MediaPlayer completion listener that dispatches on kind to restore the UI of the screen
 * held in target. extra depends on the kind: a String used as record hint text, the ImageView to
 * reset, or a ProfileRecord. Kinds 0, 2, 3, 5 and 6 share one pattern: reset the player, zero a
 * counter, restore the record icon, refresh the icon of the audio view whose id was stored, set a
 * flag true, and set the hint text when another flag is set. The other kinds swap one play icon or
 * refresh a list.
 */
package com.quaderel.gzyytbx.columns.abdc;

import android.media.MediaPlayer;
import android.widget.ImageView;

import app.model.ProfileRecord;
import app.reading.ui.SoundListAdapter;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.exercise.exerType4;
import com.quaderel.gzyytbx.columns.huiben.hbWordRead;
import com.quaderel.gzyytbx.columns.letter.LetterMain;
import com.quaderel.gzyytbx.columns.pattern.patternMain;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticExercise;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticFollow;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticMain;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticSayfast;
import com.quaderel.gzyytbx.columns.word.WordRead;
import com.quaderel.gzyytbx.utilitis.HostFragment;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	/**
	 * The casts in onCompletion depend on target and extra matching kind; a mismatch throws
	 * ClassCastException.
	 */
	public final int kind;
	public final Object target;
	public final Object extra;

	public PlaybackCompletionListener(Object target, Object extra, int kind) {
		this.kind = kind;
		this.target = target;
		this.extra = extra;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		switch (kind) {
			case 0:
				final WordReadDialog dialog = (WordReadDialog) target;
				if (dialog.mediaPlayer != null) {
					// Resetting returns the shared player to idle so it can take the next data
					// source.
					dialog.mediaPlayer.reset();
					dialog.scoreLevel = 0;
					dialog.recordIcon.setImageResource(R.drawable.ic_record);
					// Although named as a count, this field is compared against view ids, which
					// selects the icon to refresh.
					int id = dialog.playCount;
					if (id == R.id.ivAudio0) {
						WordReadDialog.refreshAudioLevel(dialog.audio0Icon);
					} else if (id == R.id.ivAudio1) {
						WordReadDialog.refreshAudioLevel(dialog.audio1Icon);
					} else if (id == R.id.ivPlayrecord || id == R.id.rlPlayRecord || id == R.id.tvPlayrecordText) {
						WordReadDialog.refreshAudioLevel(dialog.playRecordIcon);
					}
					dialog.recording = true;
					if (dialog.autoPlay) {
						dialog.recordHintView.setText((String) extra);
					}
				}
				return;
			case 1:
				// The icon is only restored while the exercise's stopped flag is false.
				if (!((exerType4) target).stopped) {
					((ImageView) extra).setTag(0);
					((ImageView) extra).setImageResource(R.drawable.ic_playdd);
				}
				return;
			case 2:
				final patternMain main = (patternMain) target;
				if (!main.stopped && main.mediaPlayer != null) {
					main.mediaPlayer.reset();
					main.elapsedSeconds = 0;
					main.recordIcon.setImageResource(R.drawable.ic_record);
					int id = main.selectedIndex;
					if (id == R.id.ivAudio0) {
						main.audioButton.setImageResource(R.drawable.ic_playdd);
					} else if (id == R.id.ivPlayrecord || id == R.id.rlPlayRecord || id == R.id.tvPlayrecordText) {
						HostFragment.applyLocalImageLevel(main.playRecordIcon);
					}
					main.recording = true;
					if (main.paused) {
						main.recordText.setText((String) extra);
					}
				}
				return;
			case 3:
				final WordRead read = (WordRead) target;
				if (!read.stopped && read.mediaPlayer != null) {
					read.mediaPlayer.reset();
					read.currentAudioIndex = 0;
					read.recordIcon.setImageResource(R.drawable.ic_record);
					int id = read.currentState;
					if (id == R.id.ivAudio0) {
						HostFragment.applyLocalImageLevel(read.wordAudioIcon);
					} else if (id == R.id.ivAudio1) {
						HostFragment.applyLocalImageLevel(read.sentenceAudioIcon);
					} else if (id == R.id.ivPlayrecord || id == R.id.rlPlayRecord || id == R.id.tvPlayrecordText) {
						HostFragment.applyLocalImageLevel(read.playRecordIcon);
					}
					read.recordingStopped = true;
					if (read.recordingStarted) {
						read.recordText.setText((String) extra);
					}
				}
				return;
			// Kind 4 has no stopped check and always clears the record's playing flag before
			// redrawing the list.
			case 4:
				((ProfileRecord) extra).playing = false;
				((SoundListAdapter) target).notifyDataSetChanged();
				return;
			case 5:
				final hbWordRead book = (hbWordRead) target;
				if (!book.stopped && book.player != null) {
					book.player.reset();
					book.state = 0;
					book.recordImage.setImageResource(R.drawable.ic_record);
					int id = book.counter;
					if (id == R.id.ivAudio0) {
						// Kind 5 sets image level 1 directly on the word audio icon instead of
						// using the shared helper.
						book.audioImage.setImageLevel(1);
					} else if (id == R.id.rlPlayRecord) {
						HostFragment.applyLocalImageLevel(book.playRecordImage);
					}
					book.recording = true;
					if (book.audioReady) {
						book.recordText.setText((String) extra);
					}
				}
				return;
			case 6:
				final LetterMain main1 = (LetterMain) target;
				// Kind 6 has no view-id branch and always refreshes the play-record icon.
				if (!main1.stopped && main1.recordPlayer != null) {
					main1.recordPlayer.reset();
					main1.lastIndexField = 0;
					main1.recordIcon.setImageResource(R.drawable.ic_record);
					HostFragment.applyLocalImageLevel(main1.playRecordIcon);
					main1.flagB = true;
					if (main1.pendingFlag) {
						main1.recordText.setText((String) extra);
					}
				}
				return;
			case 7:
				if (!((PhoneticExercise) target).stopped) {
					((ImageView) extra).setImageResource(R.drawable.ic_play_accent);
				}
				return;
			case 8:
				if (!((PhoneticFollow) target).stopped) {
					// Kind 8 alone allows a null extra; kinds 1, 7, 9 and the default cast it
					// without a check.
					if (extra != null) {
						ImageView icon = (ImageView) extra;
						// The hf_iv icon returns to ic_playdd and every other icon to
						// ic_play_accent.
						if (icon.getId() == R.id.hf_iv) {
							icon.setImageResource(R.drawable.ic_playdd);
						} else {
							icon.setImageResource(R.drawable.ic_play_accent);
						}
					}
				}
				return;
			case 9:
				final PhoneticMain main2 = (PhoneticMain) target;
				if (!main2.stopped) {
					// These are identity comparisons: only these three buttons get the accent icon
					// back.
					if (extra == main2.prevButton || extra == main2.introButton || extra == main2.consonantButton) {
						((ImageView) extra).setImageResource(R.drawable.ic_play_accent);
					} else {
						((ImageView) extra).setImageResource(R.drawable.ic_playdd);
					}
				}
				return;
			// Every kind not listed above, including negative values, is treated as
			// PhoneticSayfast.
			default:
				if (!((PhoneticSayfast) target).stopped) {
					((ImageView) extra).setImageResource(R.drawable.ic_playdd);
				}
				return;
		}
	}
}
