/*
 * Switches the phonetic main screen from its cover to video. It hides the hint layout and play
 * icon, then shows the video frame with a loading bar. Finally it registers a prepared listener
 * built from mode 25 and this click handler.
 */
package app.phonetic.listeners;

import app.list.adapter.MediaPreparedListener;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticMain;

public final class PhoneticModeSwitchClick implements android.view.View.OnClickListener {

    public final PhoneticMain phoneticMain;

    public PhoneticModeSwitchClick(PhoneticMain phoneticMain) {
        this.phoneticMain = phoneticMain;
    }

    @Override
    public void onClick(android.view.View view) {
        PhoneticMain main = this.phoneticMain;
        main.hintLayout.setVisibility(8);
        main.playIcon.setVisibility(8);
        main.videoFrame.setVisibility(0);
        main.loadingBar.setVisibility(0);
        main.videoView.setOnPreparedListener(new MediaPreparedListener(25, this));
    }
}
