/*
 * Plays one row's audio when the row is tapped, using the adapter's shared mediaPlayer and storing
 * the row in playingIndex so getView highlights it. Playback is skipped while the adapter's
 * wordPlayer is playing. Otherwise the source is a cached file named from the cache directory,
 * book id and file name, or, when that file is absent, a proxy URL built from the record's
 * audioUrl and fileName.
 */
package app.reading.ui;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import app.model.ProfileRecord;

import com.quaderel.gzyytbx.application.MainApp;

import java.io.File;
import java.io.IOException;

/**
 * Click listener for playing audio items in the sound list.
 */
public final class ItemPlayClickListener implements View.OnClickListener {
    public final SoundListAdapter adapter;
    public final int position;
    
    public ItemPlayClickListener(SoundListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        // The index is set before the wordPlayer check, so the tapped row is highlighted even when
        // playback is skipped.
        adapter.playingIndex = position;
        if (adapter.wordPlayer == null || !adapter.wordPlayer.isPlaying()) {
            if (adapter.mediaPlayer == null) {
                adapter.mediaPlayer = new MediaPlayer();
            } else {
                // reset puts a reused player back into the idle state, where setDataSource may be
                // called again.
                adapter.mediaPlayer.reset();
            }
            try {
                if (adapter.playingIndex == -1) {
                    adapter.playingIndex = 0;
                }
                adapter.notifyDataSetChanged();
                ProfileRecord pl = (ProfileRecord) adapter.items.get(adapter.playingIndex);
                String k = MainApp.videoCacheDir + MainApp.session.bookId + "_" + pl.fileName;
                File file = new File(k);
                // A cached file of length 0 counts as missing, so the network URL is used instead.
                if (file.exists() && file.length() > 0L) {
                    adapter.mediaPlayer.setDataSource(k);
                } else {
                    // When there is neither a usable cached file nor both audioUrl and fileName,
                    // no source is set. prepare then throws IllegalStateException, which the catch
                    // below prints and swallows.
                    if (!TextUtils.isEmpty(pl.audioUrl) && !TextUtils.isEmpty(pl.fileName)) {
                        k = MainApp.getProxy().getProxyUrl(MainApp.serverUrl(pl.audioUrl + "&filename=" + pl.fileName));
                        adapter.mediaPlayer.setDataSource(k);
                    }
                }
                adapter.mediaPlayer.prepare();
                adapter.mediaPlayer.start();
            } catch (IOException | IllegalStateException i) {
                i.printStackTrace();
            }
        }
        adapter.notifyDataSetChanged();
    }
}
