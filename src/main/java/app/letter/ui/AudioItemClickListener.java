/*
 * Handles taps on LetterMain's two audio buttons, ivAudio0 and ivAudio1, whose tags hold audio
 * file paths. Any audio that is playing is stopped and its icon restored, and the tapped view's id
 * becomes lastIndex. If letter sound is on, letterData is loaded and the word text has more than
 * one character, a spelled clip is built by joining one audio segment per letter. That clip is
 * written to a TempLetter file and handed to BackgroundTask, while a LetterCountdownTimer
 * highlights the word one character per interval. Otherwise the tagged file plays directly through
 * audioPlayer.
 */
package app.letter.ui;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.letter.LetterMain;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;

import app.pay.BackgroundTask;
import app.ui.dispatch.MultiRoleHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class AudioItemClickListener
        implements View.OnClickListener {
    public final LetterMain main;

    public AudioItemClickListener(LetterMain letterMain) {
        this.main = letterMain;
    }

    @Override
    public void onClick(View view) {
        LetterMain letter = this.main;
        MediaPlayer player = letter.audioPlayer;

        // 检查两个条件，只要有一个不满足就退出
        if (player == null || !letter.hasItem) {
            return;
        }

        // 停止当前播放的音频，并恢复图标
        if (player.isPlaying()) {
            // The icon of the button tapped before, found through lastIndex, goes back to level 1.
            // MediaPreparedListener mode 1 sets the current button's icon to level 0 once its
            // audio is prepared.
            letter.audioPlayer.stop();
            View iconView = letter.rootView.findViewById(letter.lastIndex);
            if (iconView instanceof ImageView) {
                ((ImageView) iconView).setImageLevel(1);
            }
        }

        // 更新选中项ID
        letter.lastIndex = view.getId();
        // 获取音频文件路径
        String path = (String) view.getTag();

        // 如果路径无效或不是目标按钮ID，则不处理
        if (path == null || path.length() < 3 || (view.getId() != R.id.ivAudio1 && view.getId() != R.id.ivAudio0)) {
            // lastIndex has already changed even when the tap is rejected here, so a later stop or
            // completion works on this view's icon.
            return;
        }

        LetterMain.rotateWordImage(letter);

        // 若启用了语音合成
        if (letter.letterSound && letter.letterData != null && letter.wordEnText.getText().toString().length() > 1) {
            int voiceType;			// 语音类型
            int intervalMs;         // 每个语音片段的播放间隔
            long playbackDelay;     // 语音播放总时长

            // 根据点击的按钮选择语音类型
            if (view.getId() == R.id.ivAudio1) {
                // ivAudio1 selects voice type 0, which uses a 1100 ms interval. ivAudio0 selects
                // type 1, which uses 700 ms.
                voiceType = 0;
            } else {
                voiceType = 1;
            }

            // 标记播放开始（防止重复点击）
            letter.hasItem = false;

            // wordText keeps every character, so the timer length also counts spaces and
            // punctuation, while the clip below uses letters only. For example, "cat" with voice
            // type 0 gives 100 + 3 × 1100 = 3400 ms, ticking every 1100 ms.
            String wordText = letter.wordEnText.getText().toString();
            // 创建一个包装器，用于语音播放
            MultiRoleHolder holder = new MultiRoleHolder(this, path, 26, false);

            // 设置每个音标播放间隔（毫秒）
            intervalMs = voiceType == 0 ? 1100 : 700;

            // 每个字符一个间隔，再加100毫秒
            playbackDelay = 100 + wordText.length() * intervalMs;

            // 创建并设置语音播放定时器
            letter.autoNextTimer = new LetterCountdownTimer(letter, playbackDelay, intervalMs);
            // The holder is kept on LetterMain so that LetterCompletionListener mode 1 can call
            // its startMediaPlayback when audioPlayer completes.
            letter.holder = holder;

            // 清理输入文本，仅保留字母并转为大写
            String cleaned = wordText.replaceAll("[^a-zA-Z]", "").toUpperCase();

            // Only the first offset bytes of this buffer are written out, so the clip length is
            // the sum of the segment lengths.
            byte[] fullBuffer = new byte[320000];               // 最大缓存空间
            char[] chars = cleaned.toCharArray();           // 转为字符数组
            int offset = 0;                                 // 当前写入偏移位置

            // 开始播放定时器
            letter.autoNextTimer.start();

            // 逐个拼接字母的音频片段
            for (int i = 0; i < chars.length; i++) {
                char currentChar = chars[i];
                // 每种语音类型有两组片段：普通字母与结尾字母
                int sourceIndex = 2 * voiceType;

                // 如果是最后一个字符，使用结尾音频
                if (i == chars.length - 1) {
                    // Each voice type owns two consecutive groups of 26: groups 0 and 1 for type
                    // 0, and groups 2 and 3 for type 1. The second group of a pair is used only
                    // for the final letter.
                    sourceIndex += 1;
                }
                // 获取当前语音的开始与结束位置
                // 每组26个字母，以'A'(65)为起点
                int totalOffset = sourceIndex * 26 - 65;
                // The index works out to sourceIndex × 26 + (letter − 'A'). For example, type 1
                // ending in 'C' gives 3 × 26 + 2 = 80, so the segment runs from emptyIds[80] to
                // emptyIds[81]. The highest index read is 104, so the table needs at least 105
                // entries.
                int startPos = BitmapUtils.emptyIds[totalOffset + currentChar];
                int endPos = BitmapUtils.emptyIds[totalOffset + currentChar + 1];
                // 提取音频片段到缓存中
                int segmentLen = endPos - startPos;
                // Segments are appended back to back in letter order.
                System.arraycopy(letter.letterData, startPos, fullBuffer, offset, segmentLen);
                offset += segmentLen;
            }

            try {
                // 将拼接好的音频写入临时文件 用于后续播放
                File file = new File(MainApp.filesDirPath + "/TempLetter");
                // The same TempLetter path is reused, and FileOutputStream truncates it, so each
                // tap replaces the previous clip.
                file.deleteOnExit();
                try (FileOutputStream outputStream = new FileOutputStream(file)) {
                    outputStream.write(fullBuffer, 0, offset);
                }

                // 通过Handler投递播放任务
                Handler handler = new Handler();
                // The Handler binds to this thread's looper, so the BackgroundTask runs after this
                // click handler returns rather than inside it.
                BackgroundTask task = new BackgroundTask(letter, file, holder, 10);
                handler.post(task);
            } catch (IOException exception) {
                exception.printStackTrace();  // 打印异常信息
                // If the clip cannot be written, the holder's startMediaPlayback is called at once
                // instead.
                holder.startMediaPlayback();
            }
        } else {
            // 不启用语音合成，走普通播放方式
            letter.holder = null;
            // With holder cleared, LetterCompletionListener mode 1 has nothing to chain when this
            // plain clip ends. hasItem goes back to true so that later taps are accepted.
            letter.hasItem = true;

            if (letter.audioPlayer != null) {
                try {
                    // 重置播放器并设置新的音频源
                    letter.audioPlayer.reset();
                    letter.audioPlayer.setDataSource(path);
                    letter.audioPlayer.prepare();  // 准备播放器
                } catch (IOException e) {
                    e.printStackTrace();
                    // If setDataSource or prepare fails, nothing starts and the player is left
                    // reset.
                    return;
                }
                letter.audioPlayer.start();  // 启动播放
            }
        }
    }
}
