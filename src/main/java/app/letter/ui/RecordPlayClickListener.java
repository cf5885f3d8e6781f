/*
 * Plays back the saved recording at the path fixed at construction. It acts only when
 * lastIndexField is 0, a record player exists and the file exists. It then sets the state to 3, so
 * recording and further playback taps are ignored. If setDataSource or prepare fails, the idle
 * record panel is restored instead.
 */
package app.letter.ui;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.letter.LetterMain;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public final class RecordPlayClickListener implements android.view.View.OnClickListener {
    public final LetterMain letter;
    public final String path;

    public RecordPlayClickListener(LetterMain letterMain, String str) {
        this.letter = letterMain;
        this.path = str;
    }

    @Override
    public void onClick(android.view.View v) {
        LetterMain l = this.letter;
        if (l.lastIndexField != 0 || l.recordPlayer == null) return;
        String recordPath = this.path;
        File recordFile = new File(recordPath);
        if (!recordFile.exists()) return;
        l.lastIndexField = 3;
        if (l.recordPlayer.isPlaying()) {
            l.recordPlayer.stop();
        }
        try {

            l.recordPlayer.reset();
            l.recordPlayer.setDataSource(recordPath);
            l.recordPlayer.prepare();

        } catch (IOException e) {

            l.recordIcon.setImageResource(R.drawable.ic_record);
            HostFragment.applyLocalImageLevel(l.playRecordIcon);
            l.flagB = true;
            l.lastIndexField = 0;
            // The prompt is rebuilt from count, the duration LetterNextClickListener last set.
            String countdownStr = String.format(Locale.CHINESE, "点击录音，%d秒后自动结束", l.count);
            l.recordText.setText(countdownStr);
            return;
        }
        // The icon level changes only after preparation has succeeded.
        l.playRecordIcon.setImageLevel(0);
        l.recordPlayer.start();
    }
}
