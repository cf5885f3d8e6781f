package com.quaderel.gzyytbx.columns.word;

import android.view.View;

import java.io.IOException;

/**
 * Plays the audio file whose path is stored in the clicked view's tag; views without a tag do
 * nothing.
 */
public final class WordAudioClickListener implements View.OnClickListener {

    public final WordExercise2 exercise;

    public WordAudioClickListener(final WordExercise2 exercise) {
        this.exercise = exercise;
    }

    @Override
    public void onClick(View v) {
        String path = (String) v.getTag();
        if (path != null) {
            // A tap while a clip is still playing is ignored rather than cutting it off.
            if (this.exercise.mediaPlayer != null && !this.exercise.mediaPlayer.isPlaying()) {
                this.exercise.mediaPlayer.reset();
                try {
                    this.exercise.mediaPlayer.setDataSource(path);
                    this.exercise.mediaPlayer.prepare();
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
                this.exercise.mediaPlayer.start();
            }
        }
    }
}
