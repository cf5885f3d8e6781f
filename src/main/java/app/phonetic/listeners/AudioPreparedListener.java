/*
 * Starts a prepared MediaPlayer and swaps the tapped play icon for a pause icon. The mode set at
 * construction decides which screen the host is cast to: 0 is the follow-reading screen, 1 is the
 * main phonetic screen, and any other value is the fast-speaking screen. If the host is of a
 * different type, the cast throws ClassCastException.
 */
package app.phonetic.listeners;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticFollow;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticMain;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticSayfast;

public final class AudioPreparedListener implements MediaPlayer.OnPreparedListener {

    public final com.quaderel.gzyytbx.utilitis.HostFragment target;
    public final ImageView view;
    public final int mode;

    public AudioPreparedListener(com.quaderel.gzyytbx.utilitis.HostFragment host, ImageView imageView, int type) {
        this.mode = type;
        this.target = host;
        this.view = imageView;
    }


    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        // Each branch calls start() before touching the icon, so audio begins even if the icon
        // update after it fails.
        switch (mode) {
            case 0:
                mediaPlayer.start();
                ImageView imageView = this.view;
                if (imageView != null) {
                    ((PhoneticFollow) target).playingView = imageView;
                    // The hf_iv view takes the ic_pausedd drawable; every other view gets the
                    // accent-coloured pause icon.
                    if (imageView.getId() == R.id.hf_iv) {
                        imageView.setImageResource(R.drawable.ic_pausedd);
                    } else {
                        imageView.setImageResource(R.drawable.ic_pause_accent);
                    }
                }
                return;
            case 1:
                mediaPlayer.start();
                PhoneticMain host = (PhoneticMain) this.target;
                ImageView imageView2 = this.view;
                // The comparison is by identity: the host's three named buttons get the accent
                // pause icon and all other views get ic_pausedd.
                if (imageView2 == host.prevButton || imageView2 == host.introButton || imageView2 == host.consonantButton) {
                    imageView2.setImageResource(R.drawable.ic_pause_accent);
                } else {
                    imageView2.setImageResource(R.drawable.ic_pausedd);
                }
                return;
            default:
                mediaPlayer.start();
                ((PhoneticSayfast) this.target).coverImage = this.view;
                this.view.setImageResource(R.drawable.ic_pausedd);
        }
    }
}
