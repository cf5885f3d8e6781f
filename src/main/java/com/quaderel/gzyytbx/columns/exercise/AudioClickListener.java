/*
 * Plays the audio file whose path is stored as the clicked view's tag, through exerType11's
 * consonantLayout player.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import app.text.StringHelper;

import java.io.IOException;

public final class AudioClickListener implements View.OnClickListener {

    public final exerType11 owner;

    public AudioClickListener(exerType11 owner) {
        super();

        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String path = (String) v.getTag();
        if (path != null && StringHelper.fileExists(path)) {
            // A click while the player is already playing is ignored, so a clip never restarts
            // mid-play; reset must come before setDataSource so the player can take a new path.
            if (owner.consonantLayout != null && !owner.consonantLayout.isPlaying()) {
                owner.consonantLayout.reset();
                try {
                    owner.consonantLayout.setDataSource(path);
                    owner.consonantLayout.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed load leaves the player unprepared, so start is skipped.
                    return;
                }
                owner.consonantLayout.start();
            }
        }
    }
}
