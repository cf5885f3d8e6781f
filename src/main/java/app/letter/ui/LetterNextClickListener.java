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
        // The button's own label picks the action, so the literals compared here must match the
        // texts set below exactly.
        if (m.nextButton.getText().toString().equals("继续")) {

            // On "继续", every playback, timer and recorder is stopped before the screen returns to
            // its idle state.
            m.introVideo.pause();
            m.letterVideo.pause();
            if (m.mediaPlayer != null) {
                if (m.mediaPlayer.isPlaying()) {
                    m.mediaPlayer.stop();
                }
                m.mediaPlayer.reset();
            }
            if (m.timer != null) {
                m.timer.cancel();
                m.timer = null;
            }
            if (m.recorder != null) {
                m.recorder.stop();
                m.recorder = null;
            }

            // 直接恢复到待机状态
            m.recordingIcon.setVisibility(View.GONE);
            m.playIcon.setVisibility(View.VISIBLE);

            // 更新按钮文字
            if (m.currentIndex == m.letterList.size() - 1) {
                // On the last item the label becomes "返回", so the next tap navigates away instead
                // of going past the end of letterList.
                m.nextButton.setText("返回");
            } else {
                m.nextButton.setText("下一个");
            }

            // 重新设置录音时长
            int seconds = m.currentLetter.word.length() / 12 + 2;
            m.countdownSeconds = seconds;
            String text = String.format(Locale.CHINESE, "点击录音，%d秒后自动结束", seconds);
            m.countdownText.setText(text);

            m.hintText.setText("");
            m.detailText.setText("");
            m.recordIcon.setImageResource(R.drawable.ic_record);
            m.playState = 0;

            // 判断录音是否存在，设置播放按钮
            String recordPath = MainApp.filesDirPath + "/book" + MainApp.session.bookId + "/audio/"
                    + MainApp.settings.audioId + "_" + m.currentLetter.audioName + ".wav";
            File recordFile = new File(recordPath);
            // Level 1 is used only when a non-empty recording file exists. The tag and the play
            // listener get the path either way.
            if (recordFile.exists() && recordFile.isFile() && recordFile.length() > 0) {
                m.audioIcon.setImageLevel(1);
            } else {
                m.audioIcon.setImageLevel(0);
            }
            m.audioIcon.setTag(recordPath);
            m.recordPlayButton.setOnClickListener(new RecordPlayClickListener(m, recordPath));
            View.OnClickListener permissionListener = new RecordPermissionClickListener(m);
            m.recordButton.setOnClickListener(permissionListener);

            m.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(m, text, 6));

        } else if (m.nextButton.getText().toString().equals("返回")) {

            m.mainActivity.navController.navigate(R.id.id_letterwords);

        } else if (m.nextButton.getText().toString().equals("下一个")) {

            m.showLetter(m.currentIndex + 1);
        }
    }
}
