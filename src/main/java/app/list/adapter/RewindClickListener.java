/*
 * Steps back on the rhymeMain screen. With no tracks it rewinds the video and shows the pause
 * icon; otherwise it plays the previous track and does nothing on the first one.
 */
package app.list.adapter;

import android.view.View;
import android.widget.ImageView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.rhyme.rhymeMain;
import com.quaderel.gzyytbx.utilitis.CustomVideoView;

public final class RewindClickListener implements View.OnClickListener {
    public final rhymeMain activity;

    public RewindClickListener(rhymeMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final rhymeMain main = this.activity;
        if(main.trackCount <= 0) {
            int currentPosition = main.videoView.getCurrentPosition();
            ImageView playButton = main.playButton;
            playButton.setImageResource(R.drawable.ic_pause);
            playButton = main.playButton;
            playButton.setTag(0);
            // Jump back by a twentieth of the video
            CustomVideoView videoView = main.videoView;
            // Example: at position 30000 in a video of duration 100000, the seek target is 30000 -
            // 5000 = 25000.
            videoView.seekTo(currentPosition - videoView.duration / 20);
        } else {
            int index = main.currentIndex;
            // Index 0 fails this check, so the first track never steps to -1.
            if(index - 1 >= 0) {
                rhymeMain.playTrackAt(main, index - 1);
            }
        }
    }
}
