/*
 * Launches FilmPlayOnActivity for the fragment's current video, passing a title, the video path
 * and, once playback has moved past zero, the current position; the result returns to songMain
 * under request code 11.
 */
package com.quaderel.gzyytbx.columns.song;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.quaderel.gzyytbx.columns.video.FilmPlayOnActivity;

public final class OpenFilmClickListener implements View.OnClickListener{
    public final songMain context;
    public final String title;
    public OpenFilmClickListener(songMain parent, String text){
        this.context = parent;
        this.title = text;
    }
    @Override
    public void onClick(View v) {
        // Ignores the click while an earlier launch is still pending or when no video path is set.
        if (context.resultPending || TextUtils.isEmpty(context.videoView.path)) {
            return;
        }

        // Set before starting the activity, so a second quick tap stops at the check above.
        context.resultPending = true;
        //--Start the film player activity
        Intent intent = new Intent(context.mainActivity, FilmPlayOnActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", context.videoView.path);
        if(context.videoView.getCurrentPosition() > 0) {
            intent.putExtra("time", context.videoView.getCurrentPosition());
        }
        context.startActivityForResult(intent, 11);
    }
}
