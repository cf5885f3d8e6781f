/*
 * Handles the main screen's previous button, doing nothing while the starter clip plays. Video
 * lessons jump back a tenth of the duration. Audio lessons replay the entry before the one now
 * playing, refresh its slide image from disk or by download, then step the queued index back one.
 * Both paths resync the slide through findSlideIndex.
 */
package com.quaderel.gzyytbx.columns.ganhuo;

import android.net.Uri;
import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.diandu.MultiCallbackAdapter;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.ImageDownloadTask;

import java.io.File;
import java.util.ArrayList;
import app.model.CacheEntry;

public final class PreviousClickListener implements View.OnClickListener {
    public final classMain main;

    public PreviousClickListener(classMain mainActivity) {
        main = mainActivity;
    }

    @Override
    public void onClick(View v) {
        if (main.playingStarter) return;

        if (main.lessonType != 0) {
            // Video: step back by a tenth of the duration
            int pos = main.video_play.getCurrentPosition();
            main.play_video.setImageResource(R.drawable.ic_pause);
            main.play_video.setTag(0);
            main.video_play.seekTo(pos - main.duration / 10);
            main.findSlideIndex(0, main.currentSlideIndex, main.video_play.getCurrentPosition());
            return;
        }

        final ArrayList items = main.audioItems;
        if (items == null) return;
        // The current index already points past the playing entry
        int idx = main.currentAudioIndex - 2;
        if (idx < 0) return;
        CacheEntry entry = (CacheEntry) items.get(idx);
        main.play_video.setImageResource(R.drawable.ic_pause);
        main.play_video.setTag(0);
        main.audioPlayer.seekTo(entry.time);
        main.audioPlayer.start();
        String prevPath = main.baseUrl + entry.fileName;
        if (main.currentImagePath == null || !main.currentImagePath.equals(prevPath)) {
            main.currentImagePath = prevPath;
            File imgFile = new File(prevPath);
            if (imgFile.exists()) {
                main.slide_image.setImageURI(Uri.fromFile(imgFile));
            } else {
                new ImageDownloadTask(new MultiCallbackAdapter(7, this)).executeOnExecutor(
                        HttpRequestTask.cachedExecutor, entry.url, prevPath);
            }
        }
        // In that example the queued index drops from 4 to 3, again one past the entry just
        // started.
        main.currentAudioIndex--;
        main.currentAudioTime = ((CacheEntry) main.audioItems.get(main.currentAudioIndex)).time;
        // Passes bounds from slide 0 up to the current slide, since playback moved backward.
        main.findSlideIndex(0, main.currentSlideIndex, entry.time);
    }
}
