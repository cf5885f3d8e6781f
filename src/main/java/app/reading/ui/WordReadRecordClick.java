/*
 * Plays the current word's reference audio, but only while state is 0 and a player exists. It sets
 * state to 3 and counter to the ivAudio0 id, loads the cached file or a proxied server URL, and
 * starts playback with the audio icon at level 0 if the player is not already playing.
 */
package app.reading.ui;

import android.media.MediaPlayer;
import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.huiben.hbWordRead;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public final class WordReadRecordClick implements View.OnClickListener {
    public final hbWordRead wordRead;

    public WordReadRecordClick(final hbWordRead wordRead) {
        this.wordRead = wordRead;
    }

    @Override
    public void onClick(final View v) {
        final hbWordRead m = this.wordRead;
        if (m.state == 0) {
            final MediaPlayer player = m.player;
            if (player != null) {
                m.counter = R.id.ivAudio0;
                m.state = 3;
                if (player.isPlaying()) {
                    m.player.stop();
                }
                try {
                    m.player.reset();
                    final String string = MainApp.videoCacheDir + MainApp.session.bookId + '_' + m.currentWord.fileName;
                    final File file = new File(string);
                    // A missing or zero-length cached file falls back to the proxy URL.
                    if (file.exists() && file.length() > 0L) {
                        m.player.setDataSource(string);
                    } else {
                        final String proxyUrl = MainApp.getProxy()
                                .getProxyUrl(MainApp.serverUrl(m.currentWord.audioUrl + "&filename=" + m.currentWord.fileName));
                        m.player.setDataSource(proxyUrl);
                    }
                    m.player.prepare();
                } catch (IOException e) {
                    // If loading fails, the screen goes back to state 0 with the record icon
                    // restored, recording set true and the prompt refilled with countdownSeconds.
                    m.recordImage.setImageResource(R.drawable.ic_record);
                    m.audioImage.setImageLevel(1);
                    m.recording = true;
                    m.state = 0;
                    m.recordText.setText((CharSequence) String.format(Locale.CHINESE, "点击录音，%d秒后自动结束", m.countdownSeconds));
                    return;
                }
                if (!m.player.isPlaying()) {
                    m.audioImage.setImageLevel(0);
                    HostFragment.applyLocalImageLevel(m.playRecordImage);
                    m.player.start();
                }
            }
        }
    }
}
