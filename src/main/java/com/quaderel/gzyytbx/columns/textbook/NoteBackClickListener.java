/*
 * Restores a WordDialog's video area once its CustomVideoView finishes playing. The play button
 * gets back its play icon and its "播放视频" label, the cover image is shown again, and the video view
 * is hidden.
 */
package com.quaderel.gzyytbx.columns.textbook;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.utilitis.CustomVideoView;

        public final class NoteBackClickListener implements MediaPlayer.OnCompletionListener {
            public final TextView playButtonView;
            public final ImageView videoCover;
            public final CustomVideoView videoView;
            public final WordDialog owner;

            public NoteBackClickListener(WordDialog WordDialog1, TextView clickedView, ImageView ImageView1, CustomVideoView CustomVideoView1) {
                this.owner = WordDialog1;
                this.playButtonView = clickedView;
                this.videoCover = ImageView1;
                this.videoView = CustomVideoView1;
            }

            @Override
            public final void onCompletion(MediaPlayer mediaPlayer1) {
                Drawable drawable = this.owner.resources.getDrawable(R.drawable.ic_play_video);
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
                // here to a square one App_size_dp20 pixels on a side. Without bounds the icon
                // would not appear.
                drawable.setBounds(0, 0, this.owner.resources.getDimensionPixelSize(R.dimen.App_size_dp20), this.owner.resources.getDimensionPixelSize(R.dimen.App_size_dp20));
                this.playButtonView.setCompoundDrawables(drawable, null, null, null);
                this.playButtonView.setText("播放视频");
                this.videoCover.setVisibility(View.VISIBLE);
                // GONE, unlike INVISIBLE, also frees the video view's space in the layout.
                this.videoView.setVisibility(View.GONE);
            }

        }
