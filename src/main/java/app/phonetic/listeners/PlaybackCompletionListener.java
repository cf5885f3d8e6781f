/*
 * When one row's audio finishes on the read screen, resets that row's play icon to the idle image
 * and clears its record's playing flag. It then refreshes the adapter so the list redraws. Nothing
 * changes once the screen's stopped flag is set.
 */
package app.phonetic.listeners;

import app.model.AudioRecord;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticRead;

public final class PlaybackCompletionListener implements android.media.MediaPlayer.OnCompletionListener {

    public final PhoneticRead phoneticRead;
    public final android.widget.ImageView playIcon;
    public final AudioRecord item;

    public PlaybackCompletionListener(PhoneticRead phoneticRead, android.widget.ImageView playIcon, AudioRecord item) {
        this.phoneticRead = phoneticRead;
        this.playIcon = playIcon;
        this.item = item;
    }

    @Override
    public final void onCompletion(android.media.MediaPlayer mediaPlayer) {
        PhoneticRead read = this.phoneticRead;
        if (!read.stopped) {
            this.playIcon.setImageResource(R.drawable.ic_playdd);
            this.item.playing = false;
            // The refresh comes after the flag change, so rows rebound now see playing as false.
            read.phoneticAdapter.notifyDataSetChanged();
        }
    }
}
