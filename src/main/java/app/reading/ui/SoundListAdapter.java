/*
 * Backs a list of ProfileRecord rows. Each row shows a text, a meaning and a record button, and,
 * once a recording is done and evaluated, score icons and a button to play the recording. The
 * adapter owns the shared playback state. mediaPlayer plays either a row's audio through
 * ItemPlayClickListener or the user's recording through playRecording. wordPlayer plays row audio
 * through playWord. playingIndex is the shared cursor that these paths read and write and that
 * getView uses to highlight a row. releasePlayers frees both players, the recorder and the
 * countdown.
 */
package app.reading.ui;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.countdown.TaskCountdown;
import app.model.GroupRecord;
import app.model.ProfileRecord;
import audio.AudioRecorder;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.CompletionHandler;
import com.quaderel.gzyytbx.columns.abdc.PlaybackCompletionListener;
import com.quaderel.gzyytbx.columns.huiben.hbMain;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class SoundListAdapter extends BaseAdapter {

	/**
	 * A raw list; every read casts the element to ProfileRecord.
	 */
	public final ArrayList items;
	public final LayoutInflater inflater;
	public final GroupRecord listener;
	public final hbMain activity;
	public MediaPlayer mediaPlayer;
    public MediaPlayer wordPlayer;
    public TaskCountdown countDownTimer;
    public AudioRecorder recorder;
    /**
     * -1 means no row is selected yet; ItemPlayClickListener and playWord treat -1 as row 0.
     */
    public int playingIndex = -1;

    public SoundListAdapter(hbMain activity, Context context, ArrayList items, GroupRecord listener) {
		super();
        this.activity = activity;
		this.items = items;
		this.listener = listener;
		this.inflater = LayoutInflater.from(context);
	}

    /**
     * Toggles playback of the recording of the selected item.
     */
    public static void playRecording(SoundListAdapter adapter) {
        // Toggles the selected row's recording. If the shared player is playing, it pauses and
        // clears the record's playing flag. Otherwise it creates or resets the player and plays
        // recordPath from the start.
        int index = adapter.playingIndex;
        ArrayList list = adapter.items;
        if (index < list.size()) {
            ProfileRecord record = (ProfileRecord) list.get(adapter.playingIndex);
            MediaPlayer player = adapter.mediaPlayer;
            if (player == null) {
                adapter.mediaPlayer = new MediaPlayer();
            } else {
                // Whatever the shared player holds is paused here, whether a recording or row
                // audio started by ItemPlayClickListener. A later call resets the player rather
                // than resuming, so playback restarts from the beginning.
                if (player.isPlaying()) {
                    adapter.mediaPlayer.pause();
                    record.playing = false;
                    adapter.notifyDataSetChanged();
                    return;
                }
                adapter.mediaPlayer.reset();
            }
            try {
                adapter.mediaPlayer.setDataSource(record.recordPath);
                adapter.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(adapter, record, 4));
                // The flag is set and the list refreshed before prepare, so the pause icon shows
                // at once. If an IOException follows, the flag is cleared and the list refreshed
                // again.
                record.playing = true;
                adapter.notifyDataSetChanged();
                adapter.mediaPlayer.prepare();
                adapter.mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
                record.playing = false;
                adapter.notifyDataSetChanged();
            }
        }
    }

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Always returns null, so the click listeners read adapter.items directly instead of
		// calling getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReadPageViews viewHolder;
		
		// The first bind of a view inflates it and caches its children in a ReadPageViews tag;
		// recycled views reuse that tag. A recycled row still carries the previous row's colors,
		// icons and visibilities, so the code below sets them again for each state.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_hbtext, parent, false);
			viewHolder = new ReadPageViews();
			viewHolder.pageText = convertView.findViewById(R.id.tv1);
			viewHolder.titleText = convertView.findViewById(R.id.tv2);
			viewHolder.nextButton = convertView.findViewById(R.id.iv_s1);
			viewHolder.playButton = convertView.findViewById(R.id.iv_s2);
			viewHolder.audioIcon = convertView.findViewById(R.id.iv_s4);
			viewHolder.bookCover = convertView.findViewById(R.id.iv_s5);
			viewHolder.replayButton = convertView.findViewById(R.id.iv_s6);
			viewHolder.prevButton = convertView.findViewById(R.id.hf_iv);
			viewHolder.controlBar = convertView.findViewById(R.id.ll1);
			viewHolder.contentBar = convertView.findViewById(R.id.score_ll);
			viewHolder.recordButton = convertView.findViewById(R.id.record_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ReadPageViews) convertView.getTag();
		}
		
		ProfileRecord oneProfile = (ProfileRecord) items.get(position);
		
		// Set text content
		viewHolder.pageText.setText(oneProfile.text);
		viewHolder.titleText.setText(oneProfile.meaning);
        // Only the row at playingIndex gets the accent color. Every other row is set back to
        // black, which also clears a highlight left on a recycled view.
        if (playingIndex == position) {
            viewHolder.pageText.setTextColor(activity.getResources().getColor(R.color.colorAccentDark));
        }else{
            viewHolder.pageText.setTextColor(Color.BLACK);
        }
        // Set record button state
		if (oneProfile.recording) {
			viewHolder.recordButton.setImageResource(R.drawable.ic_pause_primary);
			viewHolder.prevButton.setVisibility(View.GONE);
		} else {
			viewHolder.recordButton.setImageResource(R.drawable.ic_record);
		}
		
		// Show score and playback controls for a scored recording
		if (!TextUtils.isEmpty(oneProfile.recordPath) && oneProfile.recordDone && oneProfile.evaluated) {
			viewHolder.nextButton.setVisibility(View.GONE);
			viewHolder.playButton.setVisibility(View.GONE);
			viewHolder.audioIcon.setVisibility(View.GONE);
			viewHolder.bookCover.setVisibility(View.GONE);
			viewHolder.replayButton.setVisibility(View.GONE);
			
			int score = oneProfile.score;
            // The band limits include their lower value. A score of 85 or exactly 80 shows
            // audioIcon, bookCover and replayButton. 70 or exactly 60 shows audioIcon, bookCover
            // and nextButton. 40 shows audioIcon, nextButton and playButton.
            if (score >= 80) {
				viewHolder.audioIcon.setVisibility(View.VISIBLE);
				viewHolder.bookCover.setVisibility(View.VISIBLE);
				viewHolder.replayButton.setVisibility(View.VISIBLE);
			} else if (score >= 60) {
				viewHolder.audioIcon.setVisibility(View.VISIBLE);
				viewHolder.bookCover.setVisibility(View.VISIBLE);
				viewHolder.nextButton.setVisibility(View.VISIBLE);
			} else {
				viewHolder.audioIcon.setVisibility(View.VISIBLE);
				viewHolder.nextButton.setVisibility(View.VISIBLE);
				viewHolder.playButton.setVisibility(View.VISIBLE);
			}
			
			viewHolder.contentBar.setVisibility(View.VISIBLE);
			viewHolder.prevButton.setVisibility(View.VISIBLE);
			
			if (oneProfile.playing) {
				viewHolder.prevButton.setImageResource(R.drawable.ic_pause_primary);
			} else {
				viewHolder.prevButton.setImageResource(R.drawable.ic_play);
			}
			viewHolder.prevButton.setOnClickListener(new ItemSelectClickListener(this, position));
		} else {
			// Rows without a score keep the five icons INVISIBLE, so they still take up layout
			// space. contentBar and prevButton are GONE and take none.
			viewHolder.nextButton.setVisibility(View.INVISIBLE);
			viewHolder.playButton.setVisibility(View.INVISIBLE);
			viewHolder.audioIcon.setVisibility(View.INVISIBLE);
			viewHolder.bookCover.setVisibility(View.INVISIBLE);
			viewHolder.replayButton.setVisibility(View.INVISIBLE);
			viewHolder.contentBar.setVisibility(View.GONE);
			viewHolder.prevButton.setVisibility(View.GONE);
		}
		
		// Click listeners
		viewHolder.controlBar.setOnClickListener(new ItemPlayClickListener(this, position));
		viewHolder.recordButton.setOnClickListener(new RecordStartClick(this, position));
		return convertView;
	}

    /**
     * Plays the selected row's audio on wordPlayer, separate from mediaPlayer. It picks the source
     * the same way ItemPlayClickListener does: a non-empty cached file first, otherwise the proxy
     * URL. While wordPlayer is playing, ItemPlayClickListener does nothing. A CompletionHandler
     * built with 23 and this adapter is attached before prepare. Every exception is caught and
     * printed, so a failure leaves the player unstarted.
     */
    public final void playWord() {
        if (wordPlayer == null) {
            wordPlayer = new MediaPlayer();
        } else {
            wordPlayer.reset();
        }
        try {
            // -1 is written back as 0, so after the refresh getView highlights the first row.
            if(playingIndex == -1){
                playingIndex = 0;
            }
            notifyDataSetChanged();
            ProfileRecord pl = (ProfileRecord) items.get(playingIndex);
            String k = MainApp.videoCacheDir + MainApp.session.bookId + "_" + pl.fileName;
            File file = new File(k);
            if (file.exists() && file.length() > 0L) {
                wordPlayer.setDataSource(k);
            } else {
                if (!TextUtils.isEmpty(pl.audioUrl) && !TextUtils.isEmpty(pl.fileName)) {
                    k = MainApp.getProxy().getProxyUrl(MainApp.serverUrl(pl.audioUrl + "&filename=" + pl.fileName));
                    wordPlayer.setDataSource(k);
                }
            }
            wordPlayer.setOnCompletionListener(new CompletionHandler(23,this));
            wordPlayer.prepare();
            wordPlayer.start();
        }catch (Exception i) {
            i.printStackTrace();
        }
    }
    
    /**
     * Release audio players, the recorder and the countdown timer.
     */
    public final void releasePlayers() {
        // Each resource is stopped if needed, released and set to null. A second call finds only
        // nulls and does nothing. The next playback call builds a fresh player.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (wordPlayer != null) {
            if (wordPlayer.isPlaying()) {
                wordPlayer.stop();
            }
            wordPlayer.release();
            wordPlayer = null;
        }
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
