package com.quaderel.gzyytbx.columns.video;

import android.content.Intent;
import android.view.View;

/**
 * Click listener that sets an activity result with the current playback
 * position and finishes the activity.
 */
public final class FinishWithResultClickListener implements View.OnClickListener {
    public final FilmPlayOnActivity activity;

    public FinishWithResultClickListener(FilmPlayOnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent resultIntent = new Intent();
        int currentPosition = activity.videoView.getCurrentPosition();
        resultIntent.putExtra("result", currentPosition);
        // The position is sent both as the result code and as the "result" extra. A position of 0
        // equals RESULT_CANCELED.
        activity.setResult(currentPosition, resultIntent);
        activity.finish();
    }
}
