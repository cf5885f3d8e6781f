/*
 * A CountDownTimer whose behaviour is fixed by the constructor used. The three-argument
 * constructor gives mode 0: each tick highlights the next character of wordEnText in turn, and
 * onFinish restores plain text. The two-argument constructor gives mode 1, a one-second recording
 * countdown. It writes the seconds left into recordText and, on finish, stops LetterMain's
 * recorder and drops it. Both onFinish paths check LetterMain.stopped first.
 */
package app.letter.ui;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.quaderel.gzyytbx.columns.letter.LetterMain;

import java.util.Locale;

public final class LetterCountdownTimer extends CountDownTimer {
    // 0：逐字高亮单词；1：录音倒计时
    public final int mode;
    public final LetterMain letter;
    /**
     * In mode 0 this is the index of the next character to highlight, starting at 0. In mode 1 it
     * holds the starting whole seconds and bounds the displayed count.
     */
    public int tickCount;

    public LetterCountdownTimer(LetterMain letterMain, long timeMs, long interval) {
        super(timeMs, interval);
        this.mode = 0;
        this.letter = letterMain;
        this.tickCount = 0;
    }

    public LetterCountdownTimer(LetterMain letterMain, long timeMs) {
        super(timeMs, 1000L);
        this.mode = 1;
        this.letter = letterMain;
        // For example, 5000 ms gives 5, and 5500 ms also gives 5 because the division truncates.
        this.tickCount = (int) (timeMs / 1000L);
    }

    public final void onFinish() {
        LetterMain l = this.letter;
        switch (mode) {
            case 0:
                if (!l.stopped) {
                    TextView textView = l.wordEnText;
                    // 去掉高亮样式
                    String text = textView.getText().toString();
                    // Setting the plain String replaces the SpannableString, which drops the
                    // colour and size spans.
                    textView.setText(text);
                }
                break;
            default:
                if (!l.mainActivity.isFinishing() && !l.stopped) {
                    if (l.recorder != null) {
                        try {
                            // If stop() throws IllegalStateException, it is caught so the
                            // reference is still cleared below.
                            l.recorder.stop();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        l.recorder = null;
                    }
                }
                break;
        }
    }

    public final void onTick(long remainingMillis) {
        LetterMain l = this.letter;
        switch (mode) {
            case 0:
                int currentIndex = this.tickCount;

                TextView textView = l.wordEnText;
                // toString() drops the spans from the previous tick, so only one character is ever
                // highlighted. Once tickCount passes the text length, no index matches and the
                // word shows unstyled.
                String text = textView.getText().toString();
                SpannableString style = new SpannableString(text);

                for (int i = 0; i < text.length(); i++) {
                    if (i == currentIndex) {
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.GREEN);
                        style.setSpan(colorSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
                        style.setSpan(sizeSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                textView.setText(style);
                this.tickCount++;
                break;
            default:
                if (!l.mainActivity.isFinishing() && !l.stopped && l.recorder != null
                        && l.lastIndexField == 1) {
                    int seconds = (int) (remainingMillis / 1000L);
                    // The bound keeps the label within the starting count. Integer division means
                    // that, for example, 2999 ms left shows 2.
                    if (seconds >= 0 && seconds <= this.tickCount) {
                        String countdown = String.format(Locale.CHINESE, "%d秒后结束", seconds);
                        l.recordText.setText(countdown);
                    }
                }
                break;
        }
    }
}
