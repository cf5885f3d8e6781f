/*
 * Toggles playback of one item's audio file on the owning ExerciseDialog's shared MediaPlayer. The
 * play icon's tag holds the state: 0 means idle and 1 means playing. Each toggle writes the new
 * state and swaps the icon image between the pause and play drawables.
 */
package com.quaderel.gzyytbx.columns.ganhuo;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.quaderel.gzyytbx.R;

import java.io.IOException;

//音频播放监听类
public final class ItemPlayClickListener implements View.OnClickListener {
	public final ExerciseDialog owner;
	public final String path;
	public final ImageView icon;
	
	public ItemPlayClickListener(ExerciseDialog view, String source, ImageView image) {
		owner = view;
		path = source;
		icon = image;
	}

    @Override
    public void onClick(final View view) {
		View playIcon = icon;
		// The state is read from the clicked view but written to icon, so this toggles correctly
		// only when the clicked view is icon. The tag must already be an Integer.
		if(((Integer)(view.getTag())) == 0) {
            MediaPlayer mediaPlayer = owner.mediaPlayer;
            if (null != mediaPlayer) {
                if (mediaPlayer.isPlaying()) {
					// Any sound still playing, including another item's, is stopped and replaced
					// by this item's file.
					mediaPlayer.stop();
                }
                mediaPlayer.reset();
                try {
                    mediaPlayer.setDataSource(path);
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                    // If prepare fails, the tag stays 0 and the icon is not changed, so the next
                    // click tries again.
                    return;
                }
                mediaPlayer.start();
				playIcon.setTag(1);
				((ImageView)playIcon).setImageResource(R.drawable.ic_pausedd);
            }
		}
		else{
            MediaPlayer mediaPlayer = owner.mediaPlayer;
            if (null != mediaPlayer) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				// The player is stopped but not reset here; the play branch resets it before
				// loading again.
				playIcon.setTag(0);
				((ImageView)playIcon).setImageResource(R.drawable.ic_playdd);
			}
		}
    }
}
