/*
 * Opens FilmPlayOnActivity for the owner's current video with request code 11, passing the title,
 * the path and any positive playback position.
 */
package com.quaderel.gzyytbx.columns.video;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

public final class PlayOnClickListener implements View.OnClickListener {
    public final videoMain owner;
    public final String title;

    public PlayOnClickListener(videoMain owner, String title) {
        this.owner = owner;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        videoMain m = owner;
        if (m.resultHandled) {
            return;
        }
        if (TextUtils.isEmpty(m.videoView.path)) {
            return;
        }
        // Set before launching, so later clicks return at the first check for as long as this flag
        // stays true.
        m.resultHandled = true;
        Intent intent = new Intent(m.mainActivity, FilmPlayOnActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", m.videoView.path);
        // A position of 0 leaves out the time extra.
        if (m.videoView.getCurrentPosition() > 0) {
            intent.putExtra("time", m.videoView.getCurrentPosition());
        }
        m.startActivityForResult(intent, 11);
    }
}
