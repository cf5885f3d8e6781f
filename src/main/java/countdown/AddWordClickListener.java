/*
 * Runs per-screen countdowns by subclassing CountDownTimer. Each constructor stores one screen
 * object as target, fixes a tick interval and a kind code, and seeds limit; onTick and onFinish
 * then switch on kind, cast target back and update that screen. Recording screens use limit in one
 * of two ways: as a total in milliseconds, turned into elapsed time as limit minus remaining, or
 * as whole seconds, capping a spoken countdown hint. The two text-highlight kinds use limit as a
 * moving character index. Several screens keep the timer in a field of their own, which this class
 * sets to null when the timer cancels itself or finishes.
 */
package countdown;

import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.quaderel.gzyytbx.columns.abdc.AbdcMain;
import com.quaderel.gzyytbx.columns.abdc.WordReadDialog;
import com.quaderel.gzyytbx.columns.diandu.SentenceReadDialog;
import com.quaderel.gzyytbx.columns.exercise.exerType8;
import com.quaderel.gzyytbx.columns.games.gameCross;
import com.quaderel.gzyytbx.columns.games.gameLink;
import com.quaderel.gzyytbx.columns.huiben.hbWordMain;
import com.quaderel.gzyytbx.columns.huiben.hbWordRead;
import com.quaderel.gzyytbx.columns.pattern.patternFollow;
import com.quaderel.gzyytbx.columns.pattern.patternMain;
import com.quaderel.gzyytbx.columns.rhyme.rhymeMain;
import com.quaderel.gzyytbx.columns.song.songMain;
import com.quaderel.gzyytbx.columns.textbook.TextbookMain;
import com.quaderel.gzyytbx.columns.video.videoMain;
import com.quaderel.gzyytbx.columns.word.WordRead;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import java.util.Locale;
import app.countdown.TouchHandler;

/**
 * kind and target are fixed for the life of the timer; only limit changes after construction, and
 * only in kinds 3 and 13, which advance it by one on each tick.
 */
public final class AddWordClickListener extends CountDownTimer {

    // Selects which screen this timer drives; anything not listed is treated as hbWordRead
    public final int kind;
    /**
     * For kinds 0 and 1 this is a TouchHandler whose own target field holds the game; for every
     * other kind it is the screen itself, cast back by the switch.
     */
    public final Object target;
    /**
     * Meaning depends on kind: a ceiling in remaining ms for 0 and 1, total ms for 2, 7, 9 and 11,
     * whole seconds for 4, 5, 6, 8, 10, 12 and the default branch, and a highlighted character
     * index for 3 and 13.
     */
    public int limit;

    /**
     * This constructor covers kinds 0 and 1, and the target must be a TouchHandler whose
     * target is a gameCross (kind 0) or a gameLink (kind 1). Otherwise the casts in onTick and
     * onFinish throw ClassCastException. Ticks come every 77 ms, and limit is compared against
     * remaining ms.
     */
    public AddWordClickListener(View.OnTouchListener target, long millisInFuture, int limit, int kind) {
        super(millisInFuture, 77);
        this.kind = kind;
        this.target = target;
        this.limit = limit;
    }

    /**
     * Ticks once per second, and limit keeps whole seconds, so 10500 ms gives 10 and the hint
     * never prints a number above 10. Kind 14 falls through to the default branch of both
     * callbacks.
     */
    public AddWordClickListener(hbWordRead target, long millisInFuture) {
        super(millisInFuture, 1000);
        this.kind = 14;
        this.target = target;
        limit = (int) (millisInFuture / 1000);
    }

    /**
     * Ticks every 27 ms and keeps the full duration in ms as limit, so onTick can turn the
     * remaining time into elapsed time.
     */
    public AddWordClickListener(songMain target, long millisInFuture) {
        super(millisInFuture, 27);
        this.kind = 9;
        this.target = target;
        limit = (int) millisInFuture;
    }

    public AddWordClickListener(rhymeMain target, long millisInFuture) {
        super(millisInFuture, 27);
        this.kind = 2;
        this.target = target;
        this.limit = (int) millisInFuture;
    }

    /**
     * Unlike the other 27 ms kinds, limit here is whole seconds and onTick multiplies it back by
     * 1000, so any sub-second part of millisInFuture is dropped from the elapsed calculation.
     */
    public AddWordClickListener(TextbookMain target, long millisInFuture) {
        super(millisInFuture, 27);
        this.kind = 10;
        this.target = target;
        this.limit = (int) (millisInFuture / 1000);
    }

    public AddWordClickListener(videoMain target, long millisInFuture) {
        super(millisInFuture, 27);
        this.kind = 11;
        this.target = target;
        this.limit = (int) millisInFuture;
    }

    public AddWordClickListener(patternFollow target, long millisInFuture) {
        super(millisInFuture, 27);
        this.kind = 7;
        this.target = target;
        this.limit = (int) millisInFuture;
    }

    /**
     * Same seconds-based setup as the word-reading constructors; kind 6 selects the exercise
     * record hint.
     */
    public AddWordClickListener(exerType8 target, long millisInFuture) {
        super(millisInFuture, 1000);
        this.kind = 6;
        this.target = target;
        this.limit = (int) (millisInFuture / 1000);
    }

    public AddWordClickListener(WordRead target, long millisInFuture) {
        super(millisInFuture, 1000);
        this.kind = 12;
        this.target = target;
        this.limit = (int) (millisInFuture / 1000);
    }

    public AddWordClickListener(SentenceReadDialog target, long millisInFuture) {
        super(millisInFuture, 1000);
        this.kind = 5;
        this.target = target;
        this.limit = (int) (millisInFuture / 1000);
    }

    public AddWordClickListener(patternMain target, long millisInFuture) {
        super(millisInFuture, 1000);
        this.kind = 8;
        this.target = target;
        this.limit = (int) (millisInFuture / 1000);
    }

    public AddWordClickListener(WordReadDialog target, long millisInFuture) {
        super(millisInFuture, 1000);
        this.kind = 4;
        this.target = target;
        this.limit = (int) (millisInFuture / 1000);
    }

    /**
     * Besides the touch-listener constructor, this is the only one that takes kind and interval
     * from the caller. limit starts at 0, which kinds 3 and 13 read as the first character to
     * highlight.
     */
    public AddWordClickListener(HostFragment target, long millisInFuture, long countDownInterval, int kind) {
        super(millisInFuture, countDownInterval);
        this.kind = kind;
        this.target = target;
        this.limit = 0;
    }

    /**
     * CountDownTimer calls this every interval with the ms still left. Each branch first casts
     * target to the type its kind expects, so a kind that does not match the stored target fails
     * with ClassCastException.
     */
    @Override
    public final void onTick(long millisUntilFinished) {
        switch (kind) {
            case 0: {
                TouchHandler clickListener4 = (TouchHandler) target;
                gameCross cross = (gameCross) clickListener4.target;
                if (!cross.mainActivity.isFinishing()) {
                    // The game field receives the remaining ms, not the time spent; the check
                    // below may then overwrite it with 0.
                    long r = cross.elapsedMillis = millisUntilFinished;
                    // Clamps the shown time: with limit 60000, a remaining 59923 is kept, while 0
                    // or anything above 60000 is shown as 0.
                    if (r <= 0 || r > limit) {
                        cross.elapsedMillis = 0;
                    }
                    cross.updateScoreText();
                }
                break;
            }
            // Same clamp-and-refresh as kind 0, for the link game.
            case 1: {
                TouchHandler clickListener4 = (TouchHandler) target;
                gameLink link = (gameLink) clickListener4.target;
                if (!link.mainActivity.isFinishing()) {
                    long r = link.elapsedMillis = millisUntilFinished;
                    if (r <= 0 || r > limit) {
                        link.elapsedMillis = 0;
                    }
                    link.refreshStatus();
                }
                break;
            }
            case 2: {
                rhymeMain main = (rhymeMain) target;
                // The timer keeps running only while playState is 1. Any other state cancels it,
                // clears the screen's timer reference and releases the recorder, so ticks do not
                // outlive the recording.
                if (main.playState == 1) {
                    if (!main.mainActivity.isFinishing()) {
                        // With no recorder there is nothing to track, so the timer cancels itself
                        // and drops the screen's reference to it.
                        if (main.audioRecorder == null) {
                            this.cancel();
                            main.countDownTimer = null;
                        } else {
                            // Converts remaining time to elapsed time: with limit 5000 and 4973 ms
                            // left, 27 is passed on. A result of zero or less is skipped.
                            millisUntilFinished = limit - millisUntilFinished;
                            if (millisUntilFinished > 0) {
                                main.setSeekRange(main.scoreWindowMs, (int) millisUntilFinished);
                            }
                        }
                    }
                } else {
                    this.cancel();
                    main.countDownTimer = null;
                    if (main.audioRecorder != null) {
                        main.audioRecorder.release();
                        main.audioRecorder = null;
                    }
                }
                break;
            }
            // getText().toString() drops earlier spans, so the word is rebuilt plain each tick and
            // only the character at index limit is coloured green and enlarged 1.2 times.
            case 3: {
                AbdcMain main = (AbdcMain) target;
                String word = main.wordView.getText().toString();
                SpannableString spanString = new SpannableString(word);
                int i = 0;
                while (i < word.length()) {
                    if (i == limit) {
                        ForegroundColorSpan span = new ForegroundColorSpan(0xFF00FF00);
                        spanString.setSpan(span, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
                        spanString.setSpan(sizeSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    ++i;
                }
                main.wordView.setText(spanString);
                // Moves the highlight along: for "cat" starting at 0, successive ticks mark c, a
                // and t. After that limit 3 matches no index and the word shows plain.
                ++limit;
                break;
            }
            // The seconds hint updates only while the activity is live, the dialog is not
            // dismissed, and scoreTask exists with scoreLevel 1.
            case 4: {
                WordReadDialog dialog = (WordReadDialog) target;
                if (!dialog.activity.isFinishing() && !dialog.dismissed) {
                    if (dialog.scoreTask != null && dialog.scoreLevel == 1) {
                        // Truncates to whole seconds, so 9999 ms left reads 9. With limit 10, a
                        // value above 10 is never printed.
                        int time = (int) (millisUntilFinished / 1000);
                        if (time >= 0 && time <= limit) {
                            String text = String.format(Locale.CHINESE, "%d秒后结束", time);
                            dialog.recordHintView.setText(text);
                        }
                    }
                }
                break;
            }
            case 5: {
                SentenceReadDialog dialog = (SentenceReadDialog) target;
                // Here the dialog counts as live while the wrapped dialog still has a window,
                // rather than by an activity flag.
                if (dialog.dialog != null && dialog.dialog.getWindow() != null) {
                    if (dialog.scoreListener != null && dialog.recordState == 1) {
                        int time = (int) (millisUntilFinished / 1000);
                        if (time >= 0 && time <= limit) {
                            String text = String.format(Locale.CHINESE, "录音中，点击停止或%d秒后结束", time);
                            dialog.recordText.setText(text);
                        }
                    }
                }
                break;
            }
            // Same seconds hint for the exercise screen, gated on audioRecorder being present and
            // attemptCount being 1.
            case 6: {
                exerType8 type8 = (exerType8) target;
                if (!type8.mainActivity.isFinishing() && !type8.stopped) {
                    if (type8.audioRecorder != null && type8.attemptCount == 1) {
                        int time = (int) (millisUntilFinished / 1000);
                        if (time >= 0 && time <= limit) {
                            String text = String.format(Locale.CHINESE, "点击停止或%d秒后结束", time);
                            type8.recordText.setText(text);
                        }
                    }
                }
                break;
            }
            // Mirrors kind 2, using the follow screen's trackState, scoreRecorder and scoreWindow.
            case 7: {
                patternFollow follow = (patternFollow) target;
                if (follow.trackState == 1) {
                    if (!follow.mainActivity.isFinishing()) {
                        if (follow.scoreRecorder == null) {
                            this.cancel();
                            follow.countDownTimer = null;
                        } else {
                            millisUntilFinished = limit - millisUntilFinished;
                            if (millisUntilFinished > 0) {
                                follow.updateTimeDisplay(follow.scoreWindow, (int) millisUntilFinished);
                            }
                        }
                    }
                } else {
                    this.cancel();
                    follow.countDownTimer = null;
                    if (follow.scoreRecorder != null) {
                        follow.scoreRecorder.release();
                        follow.scoreRecorder = null;
                    }
                }
                break;
            }
            // Same seconds hint as kind 4, gated on recordTask being present and elapsedSeconds
            // being 1.
            case 8: {
                patternMain main = (patternMain) target;
                if (!main.mainActivity.isFinishing() && !main.stopped) {
                    if (main.recordTask != null && main.elapsedSeconds == 1) {
                        int time = (int) (millisUntilFinished / 1000);
                        if (time >= 0 && time <= limit) {
                            String text = String.format(Locale.CHINESE, "%d秒后结束", time);
                            main.recordText.setText(text);
                        }
                    }
                }
                break;
            }
            // Mirrors kind 2 for the song screen, passing shieldDelayMs together with the elapsed
            // ms.
            case 9: {
                songMain main = (songMain) target;
                if (main.playState == 1) {
                    if (!main.mainActivity.isFinishing()) {
                        if (main.recorder == null) {
                            this.cancel();
                            main.countdownTimer = null;
                        } else {
                            millisUntilFinished = limit - millisUntilFinished;
                            if (millisUntilFinished > 0) {
                                main.updateTimeDisplay(main.shieldDelayMs, (int) millisUntilFinished);
                            }
                        }
                    }
                } else {
                    this.cancel();
                    main.countdownTimer = null;
                    if (main.recorder != null) {
                        main.recorder.release();
                        main.recorder = null;
                    }
                }
                break;
            }
            // Moves the audio progress only while playIndex is 1, the activity is live and
            // loadingDialog is set.
            case 10: {
                TextbookMain main = (TextbookMain) target;
                if (main.playIndex == 1 && !main.mainActivity.isFinishing()) {
                    if (main.loadingDialog != null) {
                        // Elapsed ms from a seconds-based limit: limit 30 with 18766 ms left gives
                        // 11234.
                        int time = (int) (limit * 1000 - millisUntilFinished);
                        // Skips ticks whose elapsed time is not positive or reaches the seek bar
                        // maximum. A 30500 ms timer first yields about -473 here, so that tick is
                        // skipped.
                        if (time > 0 && time < main.audioSeekBar.getMax()) {
                            int sec = time / 1000;
                            int min = sec / 60;
                            sec -= min * 60;
                            // 11234 splits into 0 min, 11 s and 234 ms and prints as 0:11.234; the
                            // seek bar is set to the same ms value.
                            int mis = time % 1000;
                            String text = String.format(Locale.CHINESE, "%d:%02d.%03d", min, sec, mis);
                            main.progressTimeView.setText(text);
                            main.audioSeekBar.setProgress(time);
                        }
                    }
                }
                break;
            }
            // Mirrors kind 2 for the video screen, using playMode, recorder and shieldDelay.
            case 11: {
                videoMain main = (videoMain) target;
                if (main.playMode == 1) {
                    if (!main.mainActivity.isFinishing()) {
                        if (main.recorder == null) {
                            this.cancel();
                            main.countDownTimer = null;
                        } else {
                            millisUntilFinished = limit - millisUntilFinished;
                            if (millisUntilFinished > 0) {
                                main.setupSeekBar(main.shieldDelay, (int) millisUntilFinished);
                            }
                        }
                    }
                } else {
                    this.cancel();
                    main.countDownTimer = null;
                    if (main.recorder != null) {
                        main.recorder.release();
                        main.recorder = null;
                    }
                }
                break;
            }
            // Seconds hint again, gated on speechPlayer being present and currentAudioIndex being
            // 1.
            case 12: {
                WordRead main = (WordRead) target;
                if (!main.mainActivity.isFinishing() && !main.stopped) {
                    if (main.speechPlayer != null && main.currentAudioIndex == 1) {
                        int time = (int) (millisUntilFinished / 1000);
                        if (time >= 0 && time <= limit) {
                            String text = String.format(Locale.CHINESE, "%d秒后结束", time);
                            main.recordText.setText(text);
                        }
                    }
                }
                break;
            }
            // Same per-tick character highlight as kind 3, applied to this screen's wordText.
            case 13: {
                hbWordMain main = (hbWordMain) target;
                String word = main.wordText.getText().toString();
                SpannableString spanString = new SpannableString(word);
                int i = 0;
                while (i < word.length()) {
                    if (i == limit) {
                        ForegroundColorSpan span = new ForegroundColorSpan(0xFF00FF00);
                        spanString.setSpan(span, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
                        spanString.setSpan(sizeSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    ++i;
                }
                main.wordText.setText(spanString);
                ++limit;
                break;
            }
            // Kind 14 and any unlisted kind land here, so they need an hbWordRead target.
            default: {
                hbWordRead hbWordRead = (hbWordRead) target;
                if (!hbWordRead.mainActivity.isFinishing() && !hbWordRead.stopped) {
                    if (hbWordRead.recorder != null && hbWordRead.state == 1) {
                        int time = (int) (millisUntilFinished / 1000);
                        if (time >= 0 && time <= limit) {
                            String text = String.format(Locale.CHINESE, "%d秒后结束", time);
                            hbWordRead.recordText.setText(text);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs once when the time runs out; a timer stopped by cancel does not reach it. Most kinds
     * stop the active recorder or player and null its field. IllegalStateException from stop is
     * printed and ignored, so the field is still cleared.
     */
    @Override
    public final void onFinish() {
        switch (kind) {
            // Forces the shown time to 0 and refreshes the display before ending the round with
            // true.
            case 0: {
                TouchHandler clickListener4 = (TouchHandler) target;
                gameCross cross = (gameCross) clickListener4.target;
                cross.elapsedMillis = 0;
                cross.updateScoreText();
                ((gameCross) clickListener4.target).finishRound(true);
                break;
            }
            // Same as kind 0 for the link game: zero the time, refresh, then end the game with
            // true.
            case 1: {
                TouchHandler clickListener4 = (TouchHandler) target;
                gameLink link = (gameLink) clickListener4.target;
                link.elapsedMillis = 0;
                link.refreshStatus();
                gameLink.finishGame((gameLink) clickListener4.target, true);
                break;
            }
            // Unlike the tick path, the recorder is stopped and then released here, and only when
            // the screen is neither stopped nor finishing.
            case 2: {
                rhymeMain main = (rhymeMain) target;
                if (!main.stopped) {
                    if (!main.mainActivity.isFinishing()) {
                        main.countDownTimer = null;
                        if (main.audioRecorder != null) {
                            try {
                                main.audioRecorder.stop();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                            main.audioRecorder.release();
                            main.audioRecorder = null;
                        }

                    }
                }
                break;
            }
            // Setting the plain string back removes the last highlight span, unless the screen is
            // stopped.
            case 3: {
                AbdcMain main = (AbdcMain) target;
                if (!main.stopped) {
                    String word = main.wordView.getText().toString();
                    main.wordView.setText(word);
                }
                break;
            }
            // scoreTask is stopped whatever scoreLevel is, whereas the tick branch also needs
            // level 1.
            case 4: {
                WordReadDialog dialog = (WordReadDialog) target;
                if (!dialog.activity.isFinishing() && !dialog.dismissed) {
                    if (dialog.scoreTask != null) {
                        try {
                            dialog.scoreTask.stop();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        dialog.scoreTask = null;
                    }
                }
                break;
            }
            // Guarded by the wrapped dialog's window, as in the tick branch; scoreListener is
            // stopped and then dropped.
            case 5: {
                SentenceReadDialog dialog = (SentenceReadDialog) target;
                if (dialog.dialog != null && dialog.dialog.getWindow() != null) {
                    if (dialog.scoreListener != null) {
                        try {
                            dialog.scoreListener.stop();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        dialog.scoreListener = null;
                    }
                }
                break;
            }
            // Stops and drops audioRecorder only while the exercise activity is live and not
            // stopped.
            case 6: {
                exerType8 type8 = (exerType8) target;
                if (!type8.mainActivity.isFinishing() && !type8.stopped) {
                    if (type8.audioRecorder != null) {
                        try {
                            type8.audioRecorder.stop();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        type8.audioRecorder = null;
                    }
                }
                break;
            }
            // Clears the timer reference before stopping scoreRecorder. A stopped or finishing
            // screen keeps both fields as they are.
            case 7: {
                patternFollow mainFollow = (patternFollow) target;
                if (!mainFollow.mainActivity.isFinishing() && !mainFollow.stopped) {
                    mainFollow.countDownTimer = null;
                    if (mainFollow.scoreRecorder != null) {
                        try {
                            mainFollow.scoreRecorder.stop();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        mainFollow.scoreRecorder = null;
                    }
                }
                break;
            }
            // Stops and drops recordTask under the same live-and-not-stopped check as the tick
            // branch.
            case 8: {
                patternMain main = (patternMain) target;
                if (!main.mainActivity.isFinishing() && !main.stopped) {
                    if (main.recordTask != null) {
                        try {
                            main.recordTask.stop();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        main.recordTask = null;
                    }
                }
                break;
            }
            // Like kind 7: clears countdownTimer, then stops and drops the song recorder while the
            // screen is live and not stopped.
            case 9: {
                songMain main = (songMain) target;
                if (!main.mainActivity.isFinishing() && !main.stopped) {
                    main.countdownTimer = null;
                    if (main.recorder != null) {
                        try {
                            main.recorder.stop();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        main.recorder = null;
                    }
                }
                break;
            }
            // loadingDialog is the object stopped here; it is the same field the tick branch needs
            // in order to move the seek bar.
            case 10: {
                TextbookMain main = (TextbookMain) target;
                if (!main.stopped && !main.mainActivity.isFinishing()) {
                    if (main.loadingDialog != null) {
                        try {
                            main.loadingDialog.stop();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        main.loadingDialog = null;
                    }
                }
                break;
            }
            // Only checks that the activity is not finishing; no stopped flag is read for the
            // video screen.
            case 11: {
                videoMain main = (videoMain) target;
                if (!main.mainActivity.isFinishing()) {
                    main.countDownTimer = null;
                    if (main.recorder != null) {
                        try {
                            main.recorder.stop();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        main.recorder = null;
                    }
                }
                break;
            }
            // Stops and drops speechPlayer while the screen is live and not stopped.
            case 12: {
                WordRead main = (WordRead) target;
                if (!main.mainActivity.isFinishing() && !main.stopped) {
                    if (main.speechPlayer != null) {
                        try {
                            main.speechPlayer.stop();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        main.speechPlayer = null;
                    }
                }
                break;
            }
            // Same reset to plain text as kind 3, for this screen's wordText.
            case 13: {
                hbWordMain main = (hbWordMain) target;
                if (!main.stopped) {
                    String word = main.wordText.getText().toString();
                    main.wordText.setText(word);
                }
                break;
            }
            // Stops and drops the hbWordRead recorder; other unlisted kinds also end up here.
            default: {
                hbWordRead hbWordRead = (hbWordRead) target;
                if (!hbWordRead.mainActivity.isFinishing() && !hbWordRead.stopped) {
                    if (hbWordRead.recorder != null) {
                        try {
                            hbWordRead.recorder.stop();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        hbWordRead.recorder = null;
                    }
                }
            }
        }
    }
}
