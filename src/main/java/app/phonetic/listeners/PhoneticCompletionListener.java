/*
 * Reacts to the end of media playback on the phonetic main screen, choosing its behaviour by the
 * mode given at construction. Mode 0 only shows the media controller again. Every other mode also
 * hides the video frame and shows the hint layout and play icon. Nothing happens once the screen's
 * stopped flag is set.
 */
package app.phonetic.listeners;

import com.quaderel.gzyytbx.columns.phonetic.PhoneticMain;

public final class PhoneticCompletionListener implements android.media.MediaPlayer.OnCompletionListener {

    public final int mode;
    public final PhoneticMain phoneticMain;

    public PhoneticCompletionListener(PhoneticMain phoneticMain, int mode) {
        this.mode = mode;
        this.phoneticMain = phoneticMain;
    }

    @Override
    public final void onCompletion(android.media.MediaPlayer mediaPlayer) {
        switch (this.mode) {
            case 0:
                PhoneticMain main0 = this.phoneticMain;
                // A completion that arrives after the screen has stopped leaves its views alone.
                if (!main0.stopped) {
                    main0.mediaController.show();
                }
                break;
            default:
                // Also switches back from the video to its cover
                PhoneticMain main = this.phoneticMain;
                if (!main.stopped) {
                    main.mediaController.show();
                    // 8 is View.GONE and 0 is View.VISIBLE.
                    main.videoFrame.setVisibility(8);
                    main.hintLayout.setVisibility(0);
                    main.playIcon.setVisibility(0);
                }
                break;
        }
    }
}
