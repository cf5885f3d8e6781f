/*
 * Handles MediaPlayer completion for the owner, with type 0 for audio and any other type for
 * video. Both branches do nothing once the owner is stopped. Audio completion resets the image of
 * the view whose id is held in stateFlag and then calls dataStore.startMediaPlayback. Video
 * completion restores the play button and swaps the video view back to the word image.
 */
package com.quaderel.gzyytbx.columns.word;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.utilitis.HostFragment;

public final class WordMainPlaybackListener implements MediaPlayer.OnCompletionListener {
    public final int type;
    public final WordMain owner;

    public WordMainPlaybackListener(WordMain owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        WordMain self;
        View componentView;

        switch (type) {
            case 0:
                // 音频播放完成
                self = owner;
                if (self.stopped) {
                    break;
                } else if (mediaPlayer != null && self.rootView != null) {
                    componentView = self.rootView.findViewById(self.stateFlag);
                    if (componentView instanceof ImageView) {
                        HostFragment.applyLocalImageLevel((ImageView) componentView);
                    }
                }

                // This runs even when the player or root view is null; only the stopped flag skips
                // it.
                if (self.dataStore != null) {
                    self.dataStore.startMediaPlayback();
                }
                break;
            default:
                // 视频完成事件
                self = owner;
                if (self.stopped) {
                    break;
                }

                Drawable d = self.getResources().getDrawable(R.drawable.ic_play_video);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // 20dp square first.
                d.setBounds(0, 0, self.getResources().getDimensionPixelSize(R.dimen.App_size_dp20), self.getResources().getDimensionPixelSize(R.dimen.App_size_dp20));
                self.playVideoText.setCompoundDrawables(d, null, null, null);
                self.playVideoText.setText("播放视频");

                self.wordImage.setVisibility(View.VISIBLE);
                self.videoView.setVisibility(View.GONE);
                break;
        }
    }
}
