/*
 * Plays the user's recording on the word reading screen, reading the file path from the clicked
 * view's tag. Nothing happens unless the state is 0, the tag is non-null and the player exists.
 * The state is set to 3 before playback. If preparing fails, the record icons and prompt are
 * restored and the state returns to 0.
 */
package app.reading.ui;

import android.media.MediaPlayer;
import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.huiben.hbWordRead;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import java.io.IOException;
import java.util.Locale;

// 绘本单词播放自己录音按钮：空闲时播放按钮 tag 中的录音文件，失败时恢复录音状态。
public final class RecordPlayClickListener implements View.OnClickListener {
    public final hbWordRead read;

    public RecordPlayClickListener(hbWordRead read) {
        this.read = read;
    }

    @Override
    public void onClick(View v) {
        hbWordRead current = this.read;
        if (current.state != 0) {
            return;
        }
        String path = (String) v.getTag();
        if (path == null) {
            return;
        }
        MediaPlayer player = current.player;
        if (player == null) {
            return;
        }
        // Stores the play-record control's id in counter before playback begins.
        current.counter = R.id.rlPlayRecord;
        current.state = 3;
        if (player.isPlaying()) {
            current.player.stop();
        }
        try {
            current.player.reset();
            current.player.setDataSource(path);
            current.player.prepare();
        } catch (IOException e) {
            current.recordImage.setImageResource(R.drawable.ic_record);
            HostFragment.applyLocalImageLevel(current.playRecordImage);
            current.recording = true;
            current.state = 0;
            // The prompt includes countdownSeconds; for example, 10 gives "点击录音，10秒后自动结束".
            String timeoutText = String.format(Locale.CHINESE, "点击录音，%d秒后自动结束", current.countdownSeconds);
            current.recordText.setText(timeoutText);
            return;
        }
        if (!current.player.isPlaying()) {
            current.playRecordImage.setImageLevel(0);
            current.audioImage.setImageLevel(1);
            current.player.start();
        }
    }
}
