/*
 * Plays the audio whose source string is stored in the clicked TextView's tag, using the
 * dictionary screen's shared MediaPlayer. It stops any sound already playing, resets the previous
 * speaker animation to its first frame and starts the animation of the tapped view. The
 * dictionary's animation field always points at the view that was tapped last. If preparing the
 * source fails with IOException, the animation is stopped and the player is reset.
 */
package com.quaderel.gzyytbx.columns;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;

import app.adapter.MediaErrorHandler;

public final class PlayAudioClickListener implements View.OnClickListener {
    public final Dictionary dictionary;

    public PlayAudioClickListener(Dictionary dictionary) {
        this.dictionary = dictionary;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        // The tag must be a String and the view a TextView, or these casts throw
        // ClassCastException.
        String source = (String) tag;
        TextView textView = (TextView) view;
        // When the dictionary has no player, the click does nothing and no animation starts.
        if (this.dictionary.mediaPlayer != null) {
            if (this.dictionary.mediaPlayer.isPlaying()) {
                this.dictionary.mediaPlayer.stop();
                if (this.dictionary.speakerAnimation != null) {
                    // Frame 0 puts the old speaker icon back in its resting state before the
                    // animation stops.
                    this.dictionary.speakerAnimation.selectDrawable(0);
                    this.dictionary.speakerAnimation.stop();
                }
            }
            // Index 0 is the start-side compound drawable, and it must be an AnimationDrawable or
            // null.
            this.dictionary.speakerAnimation = (AnimationDrawable) textView.getCompoundDrawables()[0];
            if (this.dictionary.speakerAnimation != null) {
                this.dictionary.speakerAnimation.start();
            }

            // Reset puts the player back to idle, which setDataSource requires even after stop or
            // a completed track.
            this.dictionary.mediaPlayer.reset();

            try {

                MediaPlayer.OnCompletionListener completionListener = new CompletionHandler(1, this);
                this.dictionary.mediaPlayer.setOnCompletionListener(completionListener);

                MediaPlayer.OnErrorListener errorListener = new MediaErrorHandler(2, this);
                this.dictionary.mediaPlayer.setOnErrorListener(errorListener);

                this.dictionary.mediaPlayer.setDataSource(source);
                // prepare is synchronous, so the calling thread waits until the source has loaded.
                this.dictionary.mediaPlayer.prepare();
                this.dictionary.mediaPlayer.start();
                return;
            } catch (IOException e) {
                if (this.dictionary.speakerAnimation != null) {
                    this.dictionary.speakerAnimation.selectDrawable(0);
                    this.dictionary.speakerAnimation.stop();
                }
                this.dictionary.mediaPlayer.reset();
            }
        }
    }
}
