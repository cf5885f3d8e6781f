/*
 * Switches the PhoneticYulan screen to video. It hides the play icon and content layout, then
 * shows the loading bar and video frame. Finally it registers a prepared listener built from mode
 * 28 and this click handler.
 */
package app.phonetic.listeners;

import app.list.adapter.MediaPreparedListener;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticYulan;

public final class PhoneticYulanClick implements android.view.View.OnClickListener {

    public final PhoneticYulan phoneticYulan;

    public PhoneticYulanClick(PhoneticYulan phoneticYulan) {
        this.phoneticYulan = phoneticYulan;
    }

    @Override
    public void onClick(android.view.View view) {
        PhoneticYulan yulan = this.phoneticYulan;
        yulan.playIcon.setVisibility(8);
        yulan.loadingBar.setVisibility(0);
        yulan.contentLayout.setVisibility(8);
        yulan.videoFrame.setVisibility(0);
        yulan.videoView.setOnPreparedListener(new MediaPreparedListener(28, this));
    }
}
