/*
 * Plays the current word's audio on the writing screen's MediaPlayer. It does nothing when the
 * player is null or already playing. Otherwise it resets the player, picks a source, prepares
 * synchronously and starts.
 */
package app.reading.ui;

import android.media.MediaPlayer;
import android.view.View;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.huiben.hbWordWrite;

import java.io.File;
import java.io.IOException;

// 绘本书写训练播放按钮：优先播缓存，否则走代理 URL。
public final class PlayAudioClickListener implements View.OnClickListener {
    public final hbWordWrite write;

    public PlayAudioClickListener(hbWordWrite write) {
        this.write = write;
    }

    @Override
    public void onClick(View v) {
        MediaPlayer player = this.write.mediaPlayer;
        if (player == null || player.isPlaying()) {
            return;
        }
        this.write.mediaPlayer.reset();
        try {
            // The cache path is the video cache directory, then the book id, "_" and the word's
            // file name. If that file is missing or empty, a proxy URL is used instead, built from
            // the server URL of audioUrl with the file name appended.
            String cachedFile = MainApp.videoCacheDir + MainApp.session.bookId + "_" + this.write.currentWord.fileName;
            File cachedAudio = new File(cachedFile);
            if (cachedAudio.exists() && cachedAudio.length() > 0) {
                this.write.mediaPlayer.setDataSource(cachedFile);
            } else {
                String proxyUrl = MainApp.getProxy().getProxyUrl(MainApp.serverUrl(this.write.currentWord.audioUrl + "&filename=" + this.write.currentWord.fileName));
                this.write.mediaPlayer.setDataSource(proxyUrl);
            }
            // If setDataSource or prepare throws IOException, the trace is printed and start is
            // skipped.
            this.write.mediaPlayer.prepare();
        } catch (IOException error) {
            error.printStackTrace();
            return;
        }
        this.write.mediaPlayer.start();
    }
}
