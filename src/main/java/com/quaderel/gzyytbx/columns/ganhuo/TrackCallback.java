/*
 * Serves the main screen both as image callback, setting a downloaded bitmap on slide_image, and
 * as end-of-track listener. At track end it clears currentSlide, resumes audio or returns video to
 * savedPosition, and advances to the next slide.
 */
package com.quaderel.gzyytbx.columns.ganhuo;

import android.graphics.Bitmap;

import com.quaderel.gzyytbx.utilitis.BitmapCallback;
import app.model.ExerciseRecord;

public final class TrackCallback implements BitmapCallback, TrackEndListener {
    public final classMain main;

    public TrackCallback(classMain mainActivity) {
        main = mainActivity;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        main.slide_image.setImageBitmap(bitmap);
    }

    @Override
    public void onTrackEnd() {
        classMain activity = main;
        activity.currentSlide = null;
        if (activity.lessonType == 0) {
            activity.audioPlayer.start();
        } else {
            activity.video_play.seekTo(activity.savedPosition);
        }
        activity.currentSlideIndex++;
        // After the last slide, currentSlideTime stays unchanged: with 3 slides, index 2 becomes 3
        // and nothing is read.
        if (activity.currentSlideIndex < activity.slideItems.size()
                && activity.currentSlideIndex >= 0) {
            activity.currentSlideTime = ((ExerciseRecord) activity.slideItems.get(activity.currentSlideIndex)).startTime;
        }
    }
}
