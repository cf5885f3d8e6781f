/*
 * Toggles playback of one audio file on the exercise page's shared MediaPlayer, using the Integer
 * tag on the tapped view as the state: 0 means idle, 1 means playing. Starting resets the player,
 * loads audioPath and prepares it before start, then swaps the icon to pause. Stopping only stops
 * the player and swaps the icon back to play. Nothing happens when the page has no player.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.quaderel.gzyytbx.R;

import java.io.IOException;

public final class AudioPlayToggleListener implements View.OnClickListener {
    public final exerType4 exercisePage;
    public final String audioPath;
    public final ImageView playIcon;

    public AudioPlayToggleListener(exerType4 page, String path, ImageView icon) {
        exercisePage = page;
        audioPath = path;
        playIcon = icon;
    }

    @Override
    public void onClick(View v) {
        // The view must carry an Integer tag before its first click, because unboxing a null tag
        // throws.
        if ((Integer) v.getTag() == 0) {
            // not playing -> start
            MediaPlayer player = exercisePage.mediaPlayer;
            if (player != null) {
                if (player.isPlaying())
                    exercisePage.mediaPlayer.stop();

                // reset returns the player to its idle state, so a new data source can be set even
                // after an earlier file was played or stopped.
                exercisePage.mediaPlayer.reset();

                try {
                    exercisePage.mediaPlayer.setDataSource(audioPath);
                    // prepare blocks until the file is ready. If loading throws, the method
                    // returns before start, so the icon tag stays 0 and the next tap tries again.
                    exercisePage.mediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

                exercisePage.mediaPlayer.start();
                playIcon.setTag(1);
                playIcon.setImageResource(R.drawable.ic_pausedd);
            }
        } else {
            // playing -> stop
            MediaPlayer player = exercisePage.mediaPlayer;
            if (player != null) {
                if (player.isPlaying())
                    exercisePage.mediaPlayer.stop();

                playIcon.setTag(0);
                playIcon.setImageResource(R.drawable.ic_playdd);
            }
        }
    }
}
