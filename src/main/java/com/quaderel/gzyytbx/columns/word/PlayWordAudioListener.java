/*
 * Plays the audio file whose path is stored in the tapped view's tag, using the MediaPlayer shared
 * through wordList. It also records the tapped ImageView as the current one, so the next tap can
 * restore that icon.
 */
package com.quaderel.gzyytbx.columns.word;

import android.view.View;
import android.widget.ImageView;

import com.quaderel.gzyytbx.utilitis.HostFragment;

import java.io.File;
import java.io.IOException;

public final class PlayWordAudioListener implements View.OnClickListener {

    public final WordList wordList;

    public PlayWordAudioListener(WordList wordList) {
        this.wordList = wordList;
    }

    @Override
    public void onClick(View view) // 播放 tag 中路径所指的音频
    {
        // Nothing happens until wordList has a player. Missing or zero-length files are also
        // ignored, so the current playback keeps going.
        if (null == this.wordList.mediaPlayer) return;
        // The view's tag must be a String path, otherwise this cast throws.
        String audioPath = (String) view.getTag();
        File audioFile = new File(audioPath);
        if (audioFile.exists() && audioFile.length() > 0L) {
            if (this.wordList.mediaPlayer.isPlaying()) {
                // 正在播放时，先复原上一个图标并暂停
                HostFragment.applyLocalImageLevel(this.wordList.imageView);
                this.wordList.mediaPlayer.pause();
            }
            // Saved so that a later tap made during playback can reset this icon through
            // applyLocalImageLevel before switching.
            this.wordList.imageView = (ImageView) view;
            // reset returns the player to its idle state, so a new data source can be set. prepare
            // then loads the file synchronously.
            this.wordList.mediaPlayer.reset();
            try {
                this.wordList.mediaPlayer.setDataSource(audioPath);
                this.wordList.mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                // If the source cannot be set or prepared, start is skipped and the player stays
                // unprepared.
                return;
            }
            this.wordList.mediaPlayer.start();
        }
    }
}
