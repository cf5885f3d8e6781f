package app.playback;

import com.quaderel.gzyytbx.columns.letter.LetterMain;

import app.letter.ui.RecordPermissionClickListener;
import app.reading.ui.CallbackHolder;

import java.io.IOException;

/**
 * Runs on the UI thread once a letter recording was converted: plays it back, unless the screen
 * has gone or moved on to another item meanwhile.
 */
public final class PlaybackRunnable implements Runnable {
    public final CallbackHolder holder;
    public final int position;
    public final String path;

    public PlaybackRunnable(CallbackHolder holder, int position, String path) {
        this.holder = holder;
        this.position = position;
        this.path = path;
    }

    @Override
    public void run() {
        LetterMain main = ((RecordPermissionClickListener) holder.owner).main;
        if (main.mainActivity.isFinishing() || main.stopped || position != main.currentIndex) {
            return;
        }
        // State 3: the user's own recording is playing.
        main.lastIndexField = 3;
        main.recordText.setText("正在播放您的录音。");
        if (main.recordPlayer.isPlaying()) {
            main.recordPlayer.stop();
        }
        main.recordPlayer.reset();
        try {
            main.recordPlayer.setDataSource(path);
            main.recordPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (!main.recordPlayer.isPlaying()) {
            main.recordPlayer.start();
        }
    }
}
