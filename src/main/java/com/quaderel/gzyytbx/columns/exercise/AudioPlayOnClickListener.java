package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import app.text.StringHelper;

import java.io.IOException;

public final class AudioPlayOnClickListener implements android.view.View.OnClickListener
{
    public final exerType2 owner;

    public AudioPlayOnClickListener(exerType2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String audio = (String) v.getTag();
        if ((audio != null) && StringHelper.fileExists(audio)) {
            if (owner.mediaPlayer != null) {
                if (!owner.mediaPlayer.isPlaying()) {
                    owner.mediaPlayer.reset();
                    try {
                        owner.mediaPlayer.setDataSource(audio);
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
