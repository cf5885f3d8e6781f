/*
 * Opens the current lesson's video in FilmPlayOnActivity, pausing the inline player first.
 */
package app.spoken.ui;

import android.content.Intent;
import android.view.View;

import com.quaderel.gzyytbx.columns.spoken.spokenMain;
import com.quaderel.gzyytbx.columns.video.FilmPlayOnActivity;

import app.model.TextRecord;

/**
 * 暂停当前视频，带上标题、地址和播放进度跳转到 FilmPlayOnActivity。
 */
public final class FilmPlayClickListener implements View.OnClickListener {

    public final spokenMain host;
    public final TextRecord lesson;

    public FilmPlayClickListener(spokenMain host, TextRecord lesson) {
        this.host = host;
        this.lesson = lesson;
    }

    @Override
    public void onClick(View view) {
        host.videoView.pause();
        Intent intent = new Intent(host.mainActivity, FilmPlayOnActivity.class);
        intent.putExtra("title", lesson.title);
        intent.putExtra("url", host.videoView.path);
        // The position is read after pausing, so it matches where playback stopped. Request code
        // 11 identifies this launch when a result returns to the host.
        intent.putExtra("time", host.videoView.getCurrentPosition());
        host.startActivityForResult(intent, 11);
    }
}
