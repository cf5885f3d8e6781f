/*
 * Plays a local audio file whose path is stored as the clicked view's tag, using the MediaPlayer
 * held by the owning exerType7.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.media.MediaPlayer;
import android.view.View;

import app.text.StringHelper;

import java.io.IOException;

/**
 * exerType7 上播放音频的点击处理。
 */
public final class AudioPlayListener implements View.OnClickListener {

    public AudioPlayListener(exerType7 host) {
        owner = host;
    }

    public final exerType7 owner;

    public void onClick(View view) {
        String url = (String) view.getTag();
        // Nothing happens when the tag is null, the file is missing, the owner has no player or
        // the player is already playing. A second tap therefore never interrupts a clip.
        if (url != null && StringHelper.fileExists(url)) {
            // 播放本地音频
            MediaPlayer player = owner.mediaPlayer;
            if (player != null) {
                if(!player.isPlaying()) {
                    // reset returns the player to idle so that a new data source can be set.
                    // prepare runs synchronously, and on IOException the method returns before
                    // start.
                    owner.mediaPlayer.reset();
                    try {
                        owner.mediaPlayer.setDataSource(url);
                        owner.mediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    owner.mediaPlayer.start();
                }
            }
        }
    }
}
