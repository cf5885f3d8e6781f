/*
 * Plays the audio file whose path is stored in the tapped view's tag, using the media player held
 * by the WordExercise2 instance.
 */
package com.quaderel.gzyytbx.columns.word;

import android.view.View;

import java.io.IOException;

public final class WordAudioClickListener implements View.OnClickListener {

    public final WordExercise2 exercise;

    public WordAudioClickListener(final WordExercise2 exercise) {
        this.exercise = exercise;
    }

    @Override
    public void onClick(View v) {
        String path = (String) v.getTag();
        if (path != null) {
            // A tap while audio is still playing is ignored rather than cutting it off, and reset
            // is needed before setDataSource can load a new path into a player that already held
            // one.
            if (this.exercise.audioPlayer != null && !this.exercise.audioPlayer.isPlaying()) {
                this.exercise.audioPlayer.reset();
                try {
                    this.exercise.audioPlayer.setDataSource(path);
                    this.exercise.audioPlayer.prepare();
                } catch (IOException ie) {
                    ie.printStackTrace();
                    return;
                }
                this.exercise.audioPlayer.start();
            }
        }
    }
}
