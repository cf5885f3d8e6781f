package app.video;

import android.media.MediaPlayer;
import android.view.View;

import com.quaderel.gzyytbx.columns.phonetic.PhoneticYulan;
import com.quaderel.gzyytbx.columns.pindu.PDMain;
import com.quaderel.gzyytbx.utilitis.HostFragment;

/**
 * Mode 0 serves PDMain and shows its controller when the clip ends. Mode 1 serves PhoneticYulan
 * and also switches back from the video to the cover with its play icon.
 */
public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final HostFragment host;
    public final int mode;

    public VideoCompletionListener(HostFragment host, int mode) {
        this.host = host;
        this.mode = mode;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // A stopped screen is left alone, since playback can end after it is gone.
        if (host.stopped) {
            return;
        }
        switch (mode) {
            case 0:
                ((PDMain) host).mediaController.show();
                break;
            default:
                PhoneticYulan yulan = (PhoneticYulan) host;
                yulan.mediaController.show();
                yulan.videoFrame.setVisibility(View.GONE);
                yulan.contentLayout.setVisibility(View.VISIBLE);
                yulan.playIcon.setVisibility(View.VISIBLE);
                break;
        }
    }
}
