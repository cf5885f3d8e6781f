/*
 * Callback for FullScreenClass. When a bitmap is ready it shows it in slideImageView. In
 * onTrackEnd it clears parentPage, then restarts audioPlayer when lessonType is 0 or otherwise
 * seeks videoView back to pausedPosition, and moves on to the next exercise.
 */
package com.quaderel.gzyytbx.columns.ganhuo;

import android.graphics.Bitmap;

import com.quaderel.gzyytbx.utilitis.BitmapCallback;
import app.model.ExerciseRecord;

public final class BackClickListener6 implements BitmapCallback, TrackEndListener {
    public final FullScreenClass screen;

    public BackClickListener6(FullScreenClass fullScreenClass) {
        this.screen = fullScreenClass;
    }

    @Override // com.quaderel.gzyytbx.utilitis.BitmapCallback
    public void onBitmapReady(Bitmap bitmap) {
        this.screen.slideImageView.setImageBitmap(bitmap);
    }

    @Override // com.quaderel.gzyytbx.columns.ganhuo.TrackEndListener
    public void onTrackEnd() {
        FullScreenClass fullScreenClass = this.screen;
        fullScreenClass.parentPage = null;
        if (fullScreenClass.lessonType == 0) {
            fullScreenClass.audioPlayer.start();
        } else {
            fullScreenClass.videoView.seekTo(fullScreenClass.pausedPosition);
        }
        // The index always advances, but nextExerciseTime changes only while the index is within
        // exerciseList. After the last exercise it keeps its old value.
        int i = fullScreenClass.nextExerciseIndex + 1;
        fullScreenClass.nextExerciseIndex = i;
        if (i < fullScreenClass.exerciseList.size() && i >= 0) {
            fullScreenClass.nextExerciseTime = ((ExerciseRecord) fullScreenClass.exerciseList.get(i)).startTime;
        }
    }
}
