/*
 * Steps playback back: with no sentences it seeks back a twentieth of the video's duration,
 * otherwise it replays the previous sentence.
 */
package com.quaderel.gzyytbx.columns.song;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class SeekBackClickListener implements View.OnClickListener {
    public final songMain context;
    public SeekBackClickListener(songMain parent){
        this.context = parent;
    }
    @Override
    public void onClick(View v) {
        if(context.sentenceCount<=0){
            int position = context.videoView.getCurrentPosition();
            context.playButton.setImageResource(R.drawable.ic_pause);
            context.playButton.setTag(0);
            // For example, position 30000 with duration 100000 seeks to 25000.
            context.videoView.seekTo(position - context.videoView.duration / 20);
        }else if(context.currentIndex-1 >=0){
            songMain.playSentence(context, context.currentIndex - 1);
        }
    }
}
