/*
 * Handles the main screen's play/forward button. While the starter clip plays, a click hands over
 * to startPlayback. Otherwise audio lessons play the queued CacheEntry and show its slide image,
 * and video lessons jump ahead. Both paths then resync the slide through findSlideIndex.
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

public final class PlayClickListener implements View.OnClickListener {
    public final classMain main;

    public PlayClickListener(classMain mainActivity) {
        main = mainActivity;
    }

    @Override
    public void onClick(View v) {
        final classMain activity = main;

        // The starter video is paused and the flag cleared before startPlayback, so the next click
        // takes the normal paths.
        if (activity.playingStarter) {
            activity.video_play.pause();
            activity.playingStarter = false;
            activity.startPlayback();
            return;
        }

        if (activity.lessonType == 0) {
            final ArrayList items = activity.audioItems;
            if (items == null || activity.currentAudioIndex >= items.size()) return;
            int startPos = activity.currentAudioTime;
            activity.play_video.setImageResource(R.drawable.ic_pause);
            activity.play_video.setTag(0);
            activity.audioPlayer.seekTo(startPos);
            activity.audioPlayer.start();
            CacheEntry curEntry = (CacheEntry) activity.audioItems.get(activity.currentAudioIndex);
            if (curEntry != null) {
                String nextPath = activity.baseUrl + curEntry.fileName;
                // Reloads the image only when the path changed, so replaying the same entry skips
                // the file check and the download.
                if (activity.currentImagePath == null || !activity.currentImagePath.equals(nextPath)) {
                    activity.currentImagePath = nextPath;
                    File imgFile = new File(nextPath);
                    if (imgFile.exists()) {
                        activity.slide_image.setImageURI(Uri.fromFile(imgFile));
                    } else {
                        new ImageDownloadTask(new MultiCallbackAdapter(8, this)).executeOnExecutor(
                                HttpRequestTask.cachedExecutor, curEntry.url, nextPath);
                    }
                }
            }
            // Moves the index past the entry just started, so currentAudioIndex and
            // currentAudioTime name the next entry, an offset PreviousClickListener relies on. For
            // example, index 2 plays entry 2 and leaves index 3 with entry 3's time. On the last
            // entry the index stays put.
            if (activity.currentAudioIndex + 1 < activity.audioItems.size()) {
                activity.currentAudioIndex++;
                activity.currentAudioTime = ((CacheEntry) activity.audioItems.get(activity.currentAudioIndex)).time;
            }
            // Passes bounds from the current slide to the last one, since playback only moved
            // forward.
            activity.findSlideIndex(
                    activity.currentSlideIndex,
                    activity.slideItems.size() - 1,
                    startPos);
        } else {
            // Video: step forward by a tenth of the duration
            int pos = activity.video_play.getCurrentPosition();
            activity.play_video.setImageResource(R.drawable.ic_pause);
            activity.play_video.setTag(0);
            // Steps forward a tenth of the duration: with duration 60000 and position 12000 it
            // seeks to 18000.
            activity.video_play.seekTo(activity.duration / 10 + pos);
            activity.findSlideIndex(
                    activity.currentSlideIndex,
                    activity.slideItems.size() - 1,
                    activity.video_play.getCurrentPosition());
        }
    }
}
