/*
 * Drives the next button, whose label selects the action. "继续" stops everything still running and
 * resets the recording panel for the current item, "返回" navigates to id_letterwords, and "下一个"
 * shows the following item through showItem. The first branch relabels the button to one of the
 * other two, depending on whether currentIndex is the last position in letters, so the next tap
 * either moves on or leaves. Any other label does nothing.
 */
package app.letter.ui;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.abdc.PlaybackCompletionListener;
import com.quaderel.gzyytbx.columns.letter.LetterMain;

import java.io.File;
import java.util.Locale;

public final class LetterNextClickListener implements View.OnClickListener {

    public final LetterMain main;

    public LetterNextClickListener(LetterMain letterMain) {
        this.main = letterMain;
    }

    @Override
    public void onClick(View v) {
        LetterMain m = this.main;
        if (m.nextButton.getText().toString().equals("继续")) {

            // Both videos, the record player, showAnswerTimer and the recorder are all halted
            // before the panel is reset, so none of them keeps running behind it.
            m.brushVideo.pause();
            m.wordVideo.pause();
            if (m.recordPlayer != null) {
                if (m.recordPlayer.isPlaying()) {
                    m.recordPlayer.stop();
                }
                m.recordPlayer.reset();
            }
            if (m.showAnswerTimer != null) {
                m.showAnswerTimer.cancel();
                m.showAnswerTimer = null;
            }
            if (m.recorder != null) {
                m.recorder.stop();
                m.recorder = null;
            }

            // 直接恢复到待机状态
            m.videoFrame2.setVisibility(View.GONE);
            m.spellLayout.setVisibility(View.VISIBLE);

            // 更新按钮文字
            if (m.currentIndex == m.letters.size() - 1) {
                m.nextButton.setText("返回");
            } else {
                m.nextButton.setText("下一个");
            }

            // 重新设置录音时长
            int seconds = m.currentItem.word.length() / 12 + 2;
            m.count = seconds;
            String text = String.format(Locale.CHINESE, "点击录音，%d秒后自动结束", seconds);
            m.recordText.setText(text);

            m.scoreText.setText("");
            m.commentText.setText("");
            m.recordIcon.setImageResource(R.drawable.ic_record);
            // RecordPermissionClickListener and RecordPlayClickListener both act only while
            // lastIndexField is 0.
            m.lastIndexField = 0;

            // 判断录音是否存在，设置播放按钮
            String recordPath = MainApp.filesDirPath + "/book" + MainApp.session.bookId + "/audio/"
                    + MainApp.settings.userId + "_" + m.currentItem.wordId + ".wav";
            // The icon shows level 1 only when the recording exists as a non-empty file.
            File recordFile = new File(recordPath);
            if (recordFile.exists() && recordFile.isFile() && recordFile.length() > 0) {
                m.playRecordIcon.setImageLevel(1);
            } else {
                m.playRecordIcon.setImageLevel(0);
            }
            // The path is stored as the icon's tag and passed to a new RecordPlayClickListener,
            // which replaces the listener from the previous item.
            m.playRecordIcon.setTag(recordPath);
            m.playRecordLayout.setOnClickListener(new RecordPlayClickListener(m, recordPath));
            View.OnClickListener permissionListener = new RecordPermissionClickListener(m);
            m.recordLayout.setOnClickListener(permissionListener);

            m.recordPlayer.setOnCompletionListener(new PlaybackCompletionListener(m, text, 6));

        } else if (m.nextButton.getText().toString().equals("返回")) {

            m.mainActivity.navController.navigate(R.id.id_letterwords);

        } else if (m.nextButton.getText().toString().equals("下一个")) {

            m.showItem(m.currentIndex + 1);
        }
    }
}
