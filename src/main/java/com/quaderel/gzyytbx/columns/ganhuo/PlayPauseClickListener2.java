/*
 * Play/pause toggle that uses the clicked view's Integer tag as state. Tag 0 means playing, so a
 * click shows the play icon, sets play_video's tag to 1 and pauses. Tag 1 shows the pause icon,
 * sets the tag to 0 and starts. lessonType 0 drives audioPlayer and any other value drives
 * video_play.
 */
package com.quaderel.gzyytbx.columns.ganhuo;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class PlayPauseClickListener2 implements View.OnClickListener {
    public final classMain activity;

    public PlayPauseClickListener2(classMain classMainVar) {
        this.activity = classMainVar;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The state is read from the clicked view but always written to play_video, so the toggle
        // stays consistent only when play_video is the clicked view. Tag values other than 0 and 1
        // do nothing.
        int intValue = ((Integer) view.getTag()).intValue();
        classMain classMainVar = this.activity;
        if (intValue == 0) {
            classMainVar.play_video.setImageResource(R.drawable.ic_bottom_play);
            classMainVar.play_video.setTag(1);
            if (classMainVar.lessonType == 0) {
                classMainVar.audioPlayer.pause();
                return;
            } else {
                classMainVar.video_play.pause();
                return;
            }
        }
        if (intValue == 1) {
            classMainVar.play_video.setImageResource(R.drawable.ic_pause);
            classMainVar.play_video.setTag(0);
            if (classMainVar.lessonType == 0) {
                classMainVar.audioPlayer.start();
            } else {
                classMainVar.video_play.start();
            }
        }
    }
}
