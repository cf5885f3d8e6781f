/*
 * Plays the current exercise item's audio, using a cached file when one exists and otherwise
 * streaming through the app's proxy. It reuses the exercise's single MediaPlayer, prepares it
 * asynchronously, and attaches prepared, completion and error listeners bound to the play button.
 */
package app.phonetic.listeners;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticExercise;
import com.quaderel.gzyytbx.columns.textbook.VideoPreparedListener;

import java.io.File;
import java.io.IOException;

public final class ExercisePlayClickListener implements View.OnClickListener {

    public final PhoneticExercise owner;

    public ExercisePlayClickListener(PhoneticExercise exercise) {
        this.owner = exercise;
    }


    @Override
    public void onClick(View v) {
        String path;
        ImageView view = owner.playButton;
        String cache = MainApp.videoCacheDir;
        int sessionId = MainApp.session.bookId;
        // The cache file name is the cache directory, then the book id, then "_", then the audio
        // file name. For example, book 12 and "a.mp3" give "<cache>12_a.mp3".
        String path2 = cache + sessionId +"_"+ owner.currentItem.audioFile;
        File file = new File(path2);
        // A file that is missing or has zero length counts as not cached.
        if (!file.exists() || file.length() <= 0) {
            path = MainApp.getProxy().getProxyUrl(MainApp.serverUrl(owner.currentItem.audioUrl + "&filename=" + owner.currentItem.audioFile));
        } else {
            path =path2;
        }
        if (owner.player == null) {
            owner.player = new MediaPlayer();
        } else {
            // reset() returns the existing player to its idle state so that setDataSource can be
            // called again.
            owner.player.reset();
        }
        try {
            owner.player.setDataSource(path);
            owner.player.prepareAsync();
            owner.player.setOnPreparedListener(new VideoPreparedListener(view, 1));
            owner.player.setOnCompletionListener(new com.quaderel.gzyytbx.columns.abdc.PlaybackCompletionListener(owner, view, 7));
            owner.player.setOnErrorListener(new PlaybackErrorListener(owner, view, 0));
        } catch (IOException e) {
            e.printStackTrace();
            new PlaybackErrorListener(owner, view, 0).onError(owner.player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }
}
