/*
 * A CountDownTimer that serves many screens from one class. Each instance holds a target object
 * and an integer taskType. onTick and onFinish switch on that type, cast the target to the
 * matching host class, and update its labels, media players and recorders. The constructor chosen
 * fixes the duration and tick interval, for example a 24-hour stopwatch with 77 ms ticks, a
 * 3-second single-span timer, or a 4.2-second timer with 800 ms ticks. Most cases first check the
 * host's stopped flag, a finishing activity or null views, so a late tick or finish changes
 * nothing. Textbook type 15 chains itself by storing a new TaskCountdown in the host's
 * countDownTimer, and dictation types 16 to 19 schedule the next play on the host's Handler.
 */
package app.countdown;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import audio.AudioRecorder;
import app.list.adapter.ActionDispatcher;
import app.model.DetailRecord;
import app.reading.ui.SoundListAdapter;
import app.stats.BeforeMainDialog;
import app.text.StringHelper;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.aliapi.Alipayresult;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.diandu.DianduMain;
import com.quaderel.gzyytbx.columns.exercise.exerType1;
import com.quaderel.gzyytbx.columns.exercise.exerType11;
import com.quaderel.gzyytbx.columns.exercise.exerType14;
import com.quaderel.gzyytbx.columns.exercise.exerType2;
import com.quaderel.gzyytbx.columns.exercise.exerType3;
import com.quaderel.gzyytbx.columns.exercise.exerType4;
import com.quaderel.gzyytbx.columns.exercise.exerType7;
import com.quaderel.gzyytbx.columns.exercise.exerType9;
import com.quaderel.gzyytbx.columns.games.gameCross;
import com.quaderel.gzyytbx.columns.games.gameLink;
import com.quaderel.gzyytbx.columns.huiben.hbGameLink;
import com.quaderel.gzyytbx.columns.huiben.hbWordWrite;
import com.quaderel.gzyytbx.columns.listening.listeningMain;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticFollow;
import com.quaderel.gzyytbx.columns.textbook.TextbookListenerTask;
import com.quaderel.gzyytbx.columns.textbook.TextbookMain;
import com.quaderel.gzyytbx.columns.tingxie.DtTextOnline;
import com.quaderel.gzyytbx.columns.tingxie.DtTextPaper;
import com.quaderel.gzyytbx.columns.tingxie.DtWordOnline;
import com.quaderel.gzyytbx.columns.tingxie.DtWordPaper;
import com.quaderel.gzyytbx.columns.word.WordExercise1;
import com.quaderel.gzyytbx.columns.word.WordExercise2;
import com.quaderel.gzyytbx.columns.word.WordFinish;
import com.quaderel.gzyytbx.columns.word.WordWrite;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Every behaviour depends on the pair of taskType and target set by a constructor. Both are final,
 * so an instance never switches hosts or types. A type must be paired with a target of the class
 * its cases cast to, and with a constructor whose duration and tick suit it. A mismatched target
 * fails with ClassCastException as soon as a case that casts is reached.
 */
public final class TaskCountdown extends CountDownTimer {
    /**
     * The host this timer drives. It is cast in each case to the class that taskType names. For
     * types 0, 1 and 25 it is a TouchHandler whose own target is the game screen.
     */
    public final Object target;
    // Selects which host behaviour onTick/onFinish run for.
    public final int taskType;

    /**
     * Both the duration and the interval are 3000 ms, so the timer covers one 3-second span. For
     * types whose onTick case is empty, only onFinish has any effect.
     */
    public TaskCountdown(
            int type,
            Object object
    ) {
        super(3000L, 3000L);
        this.taskType = type;
        this.target = object;
    }

    /**
     * The duration comes from the caller, and ticks come every 150 ms so the seconds label written
     * by onTick case 5 stays close to the true time left. The constructor sets type 5 itself, so
     * this host cannot be paired with another type through it.
     */
    public TaskCountdown(
            com.quaderel.gzyytbx.columns.diandu.SentenceReadDialog host,
            long durationMillis
    ) {
        super(durationMillis, 150L);
        this.taskType = 5; // 点读句子朗读录音逻辑
        this.target = host;
    }

    // Unused no-op hooks.
    private final void idleTickOne(long millisUntilFinished) {}

    private final void idleTickTwo(long millisUntilFinished) {}

    private final void idleTickThree(long millisUntilFinished) {}

    private final void idleTickFour(long millisUntilFinished) {}

    private final void idleTickFive(long millisUntilFinished) {}

    private final void idleTickSix(long millisUntilFinished) {}

    private final void idleTickSeven(long millisUntilFinished) {}

    private final void idleTickEight(long millisUntilFinished) {}

    private final void idleStepNine() {}

    private final void idleTickTen(long millisUntilFinished) {}

    private final void idleTickEleven(long millisUntilFinished) {}

    private final void idleTickTwelve(long millisUntilFinished) {}

    private final void idleStepThirteen() {}

    private final void idleTickFourteen(long millisUntilFinished) {}

    private final void idleTickFifteen(long millisUntilFinished) {}

    private final void idleTickSixteen(long millisUntilFinished) {}

    private final void idleTickSeventeen(long millisUntilFinished) {}

    private final void idleStepEighteen() {}

    private final void idleTickNineteen(long millisUntilFinished) {}

    private final void idleTickTwenty(long millisUntilFinished) {}

    private final void idleTickTwentyOne(long millisUntilFinished) {}

    private final void idleTickTwentyTwo(long millisUntilFinished) {}

    private final void idleTickTwentyThree(long millisUntilFinished) {}

    private final void idleTickTwentyFour(long millisUntilFinished) {}

    @Override
    public final void onFinish() {
        // Both locals are used only by the dictation cases 16 to 19. nextIndex stays -1 unless a
        // next item is chosen, and -1 means playback ends. repeatsDone stays true unless the same
        // item is about to be replayed.
        int nextIndex = -1;
        boolean repeatsDone = true;
        Object obj = this.target;
        switch (this.taskType) {
            // The stopwatch types 0 and 1, and 25 below, do their work in onTick. Reaching the
            // 24-hour limit simply stops the ticks.
            case 0:
                return;
            case 1:
                return;
            case 2:
                listeningMain mainActivity = (listeningMain) obj;
                // This case acts only while playback is live: the host is not stopped, the
                // activity is not finishing, and both the player and playTimer are set. It stops
                // through the static listeningMain.stopPlayback, then copies the end label into
                // the progress label and sets the seek bar to pendingIndex, so the display shows
                // the clip as fully played.
                if (!mainActivity.stopped && !mainActivity.mainActivity.isFinishing() && mainActivity.mediaPlayer != null && mainActivity.playTimer != null) {
                    listeningMain.stopPlayback(mainActivity);
                    mainActivity.progressText.setText(mainActivity.endText.getText());
                    mainActivity.audioSeekBar.setProgress(mainActivity.pendingIndex);
                    return;
                }
                return;
            case 3:
                com.quaderel.gzyytbx.columns.abdc.SpellDialog spellDialog = (com.quaderel.gzyytbx.columns.abdc.SpellDialog) obj;
                // The peek label is restored once the hint period ends. The view is null-checked
                // first because onFinish can run after the dialog has dropped it.
                if (spellDialog.spyView != null) {
                    spellDialog.spyView.setText("点此偷看");
                    return;
                }
                return;
            case 4:
                DianduMain dianduMainFragment = (DianduMain) obj;
                if (!dianduMainFragment.mainActivity.isFinishing()) {
                    // The point-read player chooses what plays next by playMode, using
                    // currentItem.wordCount as the item's position in records. Mode 2 replays the
                    // same item. Mode 3 advances and wraps from the last item to 0. Mode 1
                    // advances unless this is the last item. Every other case, including a null
                    // currentItem, pauses and resets the button. For example, with 4 records and
                    // wordCount 3, mode 3 plays item 0 while mode 1 stops.
                    if (!dianduMainFragment.stopped && dianduMainFragment.mediaPlayer != null && dianduMainFragment.progressTimer != null) {
                        if (dianduMainFragment.currentItem != null) {
                            // The finished item's speaking animation is turned off before any next
                            // item starts.
                            dianduMainFragment.setSpeakAnimation(false);
                        }
                        if (dianduMainFragment.currentItem != null && dianduMainFragment.playMode == 2) {
                            // playItem gets true when it replays the same item or wraps to 0, and
                            // false for a plain advance to the following index.
                            dianduMainFragment.playItem(dianduMainFragment.currentItem.wordCount, true);
                        } else if (dianduMainFragment.currentItem != null && dianduMainFragment.playMode == 3) {
                            // Comparing against records.size() - 1 treats wordCount as a
                            // zero-based index. An empty records list gives -1, so any wordCount
                            // counts as the last item and playback wraps to 0.
                            if (dianduMainFragment.currentItem.wordCount >= dianduMainFragment.records.size() - 1) {
                                dianduMainFragment.playItem(0, true);
                            } else {
                                dianduMainFragment.playItem(dianduMainFragment.currentItem.wordCount + 1, false);
                            }
                        } else if (dianduMainFragment.currentItem == null || dianduMainFragment.playMode != 1 || dianduMainFragment.currentItem.wordCount >= dianduMainFragment.records.size() - 1) {
                            // The player is paused only if it is actually playing. The button is
                            // reset to the play state either way, because this branch ends
                            // continuous playback.
                            if (dianduMainFragment.mediaPlayer.isPlaying()) {
                                dianduMainFragment.mediaPlayer.pause();
                            }
                            // The play icon is sized to App_size_dp32 square and placed on the
                            // button's top edge. setCompoundDrawables draws nothing unless the
                            // drawable already has bounds, so setBounds must come first.
                            Drawable drawablePlay = dianduMainFragment.getResources().getDrawable(R.drawable.ic_playdd);
                            drawablePlay.setBounds(0, 0, dianduMainFragment.getResources().getDimensionPixelSize(R.dimen.App_size_dp32), dianduMainFragment.getResources().getDimensionPixelSize(R.dimen.App_size_dp32));
                            dianduMainFragment.playButton.setCompoundDrawables(null, drawablePlay, null, null);
                            dianduMainFragment.playButton.setText("播放");
                            return;
                        } else {
                            dianduMainFragment.playItem(dianduMainFragment.currentItem.wordCount + 1, false);
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 5:
                com.quaderel.gzyytbx.columns.diandu.SentenceReadDialog readDialog = (com.quaderel.gzyytbx.columns.diandu.SentenceReadDialog) obj;
                // This case runs when the caller-supplied duration runs out. Only recordState 4 is
                // handled, and the dialog and its window must still exist. Pausing recordPlayer
                // and setting recordState back to 0 puts both buttons back to their idle images.
                if (readDialog.dialog != null && readDialog.dialog.getWindow() != null && readDialog.recordPlayer != null && readDialog.recordState == 4) {
                    readDialog.recordPlayer.pause();
                    readDialog.recordState = 0;
                    readDialog.stopButton.setImageResource(R.drawable.ic_stop_u);
                    readDialog.playButton.setImageResource(R.drawable.ic_icon_audio1);
                    return;
                }
                return;
            case 6:
                // Cases 6 to 14, and later 20, 21, 23 and 27, share one pattern. When the timer
                // ends, a tip or peek label gets its prompt text back, but only if the fragment is
                // not stopped, is still attached (getActivity is non-null) and the label exists.
                exerType1 exerciseType1Fragment = (exerType1) obj;
                if (!exerciseType1Fragment.stopped && exerciseType1Fragment.getActivity() != null && exerciseType1Fragment.tipsView != null) {
                    exerciseType1Fragment.tipsView.setText("点击提示");
                    return;
                }
                return;
            case 7:
                exerType11 exerciseType11Fragment = (exerType11) obj;
                if (!exerciseType11Fragment.stopped && exerciseType11Fragment.getActivity() != null && exerciseType11Fragment.introButton != null) {
                    exerciseType11Fragment.introButton.setText("点击偷看");
                    return;
                }
                return;
            case 8:
                exerType14 exerciseType14Fragment = (exerType14) obj;
                if (!exerciseType14Fragment.stopped && exerciseType14Fragment.getActivity() != null && exerciseType14Fragment.tvTips != null) {
                    exerciseType14Fragment.tvTips.setText("点击偷看");
                    return;
                }
                return;
            case 9:
                exerType2 exerciseType2Fragment = (exerType2) obj;
                if (!exerciseType2Fragment.stopped && exerciseType2Fragment.getActivity() != null) {
                    exerciseType2Fragment.tvTips.setText("点击提示");
                    return;
                }
                return;
            case 10:
                exerType3 exerciseType3Fragment = (exerType3) obj;
                if (!exerciseType3Fragment.stopped && exerciseType3Fragment.getActivity() != null && exerciseType3Fragment.tipsText != null) {
                    exerciseType3Fragment.tipsText.setText("点击提示");
                    return;
                }
                return;
            case 11:
                exerType4 exerciseType4Fragment = (exerType4) obj;
                if (!exerciseType4Fragment.stopped && exerciseType4Fragment.getActivity() != null && exerciseType4Fragment.tvTips != null) {
                    exerciseType4Fragment.tvTips.setText("点击提示");
                    return;
                }
                return;
            case 12:
                exerType7 exerciseType7Fragment = (exerType7) obj;
                if (!exerciseType7Fragment.stopped && exerciseType7Fragment.getActivity() != null && exerciseType7Fragment.tipsText != null) {
                    exerciseType7Fragment.tipsText.setText("点击提示");
                    return;
                }
                return;
            case 13:
                exerType9 exerciseType9Fragment = (exerType9) obj;
                if (!exerciseType9Fragment.stopped && exerciseType9Fragment.getActivity() != null && exerciseType9Fragment.tipsView != null) {
                    exerciseType9Fragment.tipsView.setText("点击提示");
                    return;
                }
                return;
            case 14:
                com.quaderel.gzyytbx.columns.ganhuo.ExerciseDialog exerciseDialog = (com.quaderel.gzyytbx.columns.ganhuo.ExerciseDialog) obj;
                // ExerciseDialog is a dialog rather than a fragment, so it checks its own activity
                // field instead of getActivity.
                if (exerciseDialog.activity != null && exerciseDialog.tipsText != null) {
                    exerciseDialog.tipsText.setText("点击提示");
                    return;
                }
                return;
            case 15:
                TextbookMain textbookMainFragment = (TextbookMain) obj;
                // This case runs at the end of one textbook audio segment. It acts only with a
                // live player and a non-null countDownTimer, so clearing countDownTimer elsewhere
                // makes a late finish do nothing.
                if (!textbookMainFragment.stopped && !textbookMainFragment.mainActivity.isFinishing() && textbookMainFragment.mediaPlayer != null && textbookMainFragment.countDownTimer != null) {
                    // pronunButton's tag must hold a Boolean. The cast unboxes it, and a null tag
                    // would throw.
                    boolean pronunMode = (Boolean) textbookMainFragment.pronunButton.getTag();
                    // Playback stops and the display snaps to the end in every case except one.
                    // That case chains straight into the next sentence: continuous reading is on
                    // (isPlayingSection, readTextContinue and playIndex 0) and another sentence
                    // follows in sectionItems.
                    if (pronunMode || !textbookMainFragment.isPlayingSection || !textbookMainFragment.readTextContinue || textbookMainFragment.playIndex != 0 || textbookMainFragment.currentSectionIndex + 1 >= textbookMainFragment.sectionItems.size()) {
                        textbookMainFragment.stopPlayback();
                        textbookMainFragment.progressTimeView.setText(textbookMainFragment.endTimeView.getText());
                        textbookMainFragment.audioSeekBar.setProgress(textbookMainFragment.durationMillis);
                    }
                    // In pronunciation mode nothing chains. Only playIndex 3 with showTextMode set
                    // marks the section as played, updates the record images and resets playIndex
                    // to 0. Any other playIndex leaves the state as it is.
                    if (pronunMode) {
                        if (textbookMainFragment.playIndex == 3) {
                            textbookMainFragment.sectionPlayedFlag = true;
                            if (textbookMainFragment.showTextMode) {
                                textbookMainFragment.recordImage.setImageLevel(1);
                                // This is the path of the user's recording for the section.
                                // StringHelper.appendIntAndString builds it from audioDir,
                                // MainApp.settings.userId and an underscore, followed by
                                // currentSectionId and ".wav". The play-record image goes to level
                                // 1 only when that path is an existing, non-empty file, and to
                                // level 0 otherwise.
                                String recordPath = StringHelper.appendIntAndString(new StringBuilder().append(textbookMainFragment.audioDir).append(MainApp.settings.userId).append("_"), textbookMainFragment.currentSectionId, ".wav");
                                File fileRecord = new File(recordPath);
                                if (fileRecord.exists() && fileRecord.isFile() && fileRecord.length() > 0) {
                                    textbookMainFragment.playRecordImage.setImageLevel(1);
                                } else {
                                    textbookMainFragment.playRecordImage.setImageLevel(0);
                                }
                                textbookMainFragment.playIndex = 0;
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    // In continuous reading the code advances within the current list if it can.
                    // At the last sentence it falls through to the loopMode handling further down.
                    if (textbookMainFragment.isPlayingSection && textbookMainFragment.readTextContinue && textbookMainFragment.playIndex == 0) {
                        if (textbookMainFragment.currentSectionIndex + 1 < textbookMainFragment.sectionItems.size()) {
                            // The finished timer is cancelled and cleared before anything new
                            // starts. onTick and the guard above then see no stale timer while the
                            // next segment is set up.
                            if (textbookMainFragment.countDownTimer != null) {
                                textbookMainFragment.countDownTimer.cancel();
                                textbookMainFragment.countDownTimer = null;
                            }
                            // The bounds check is needed because currentSectionIndex is -1 after a
                            // section reload, and the previous sentence's isPlaying flag is
                            // cleared only if it was set.
                            if (textbookMainFragment.currentSectionIndex >= 0 && textbookMainFragment.currentSectionIndex < textbookMainFragment.sectionItems.size()) {
                                DetailRecord detailDataCur = (DetailRecord) textbookMainFragment.sectionItems.get(textbookMainFragment.currentSectionIndex);
                                if (detailDataCur != null && detailDataCur.isPlaying) {
                                    detailDataCur.isPlaying = false;
                                    textbookMainFragment.sentenceAdapter.notifyDataSetChanged();
                                }
                            }
                            // Scrolls the next item to an offset of 30 percent of
                            // MainApp.screenHeight from the top. For example, 2000 gives 600.
                            textbookMainFragment.sentenceList.setSelectionFromTop(textbookMainFragment.currentSectionIndex + 1, (int) (MainApp.screenHeight * 0.3d));
                            // nextPosition first holds the next list index. Inside the same-file
                            // branch it is reused to hold a millisecond time.
                            int indexRepeat = textbookMainFragment.currentSectionIndex;
                            int nextPosition = indexRepeat + 1;
                            if (nextPosition >= 0) {
                                if (nextPosition >= textbookMainFragment.sectionItems.size()) {
                                    textbookMainFragment.sentenceAdapter.notifyDataSetInvalidated();
                                } else {
                                    textbookMainFragment.sentenceAdapter.selectedPosition = nextPosition;
                                    DetailRecord detailData = (DetailRecord) textbookMainFragment.sectionItems.get(nextPosition);
                                    if (detailData != null) {
                                        String audPath = textbookMainFragment.getAudioPath(detailData);
                                        // If the next sentence's audio file does not exist,
                                        // nothing plays. The list is only invalidated after this
                                        // block, and the index and flags stay unchanged.
                                        if (StringHelper.fileExists(audPath)) {
                                            textbookMainFragment.playingView = null;
                                            // The next sentence becomes current, and playingView
                                            // is cleared so no old row view is treated as the one
                                            // playing.
                                            textbookMainFragment.currentSectionIndex = nextPosition;
                                            detailData.isPlaying = true;
                                            textbookMainFragment.isPlayingSection = true;
                                            // When the next sentence uses the file already loaded,
                                            // the player keeps running without a reload, and only
                                            // this sentence's end is computed. The end is the
                                            // following sentence's start when that sentence shares
                                            // the file; otherwise nextPosition becomes 0, which
                                            // falls back to endSeconds or the whole file's
                                            // duration.
                                            if (audPath.equals(textbookMainFragment.currentAudioPath)) {
                                                int followingPosition = indexRepeat + 2;
                                                if (followingPosition < textbookMainFragment.sectionItems.size()) {
                                                    DetailRecord detailNextData = (DetailRecord) textbookMainFragment.sectionItems.get(followingPosition);
                                                    // For example, a following sentence starting at 12.5
                                                    // s gives 12500. With the player at 9000 ms,
                                                    // durationMillis becomes 3500.
                                                    nextPosition = textbookMainFragment.getAudioPath(detailNextData).equals(textbookMainFragment.currentAudioPath) ? (int) (detailNextData.startSeconds * 1000.0d) : 0;
                                                } else {
                                                    nextPosition = 0;
                                                }
                                                if (nextPosition <= 0) {
                                                    // An endSeconds of 0.001 or less counts as unset,
                                                    // and the segment then runs to the end of the file.
                                                    int endTime = detailData.endSeconds > 0.001d ? (int) (detailData.endSeconds * 1000.0d) : textbookMainFragment.mediaPlayer.getDuration();
                                                    textbookMainFragment.startMillis = textbookMainFragment.mediaPlayer.getCurrentPosition();
                                                    textbookMainFragment.durationMillis = endTime - textbookMainFragment.startMillis;
                                                } else {
                                                    textbookMainFragment.startMillis = textbookMainFragment.mediaPlayer.getCurrentPosition();
                                                    textbookMainFragment.durationMillis = nextPosition - textbookMainFragment.startMillis;
                                                }
                                                textbookMainFragment.startTimeView.setText("0:00.000");
                                                textbookMainFragment.progressTimeView.setText("0:00.000");
                                                // durationMillis is split into minutes, seconds and
                                                // milliseconds. For example, 75250 gives 1 minute,
                                                // 15 seconds and 250 ms, shown as 1:15.250.
                                                int tempSeconds = (textbookMainFragment.durationMillis / 1000) % 60;
                                                int tempMinutes = (textbookMainFragment.durationMillis / 1000) / 60;
                                                int remainder = textbookMainFragment.durationMillis % 1000;
                                                textbookMainFragment.endTimeView.setText(String.format(Locale.CHINESE, "%d:%02d.%03d", Integer.valueOf(tempMinutes), Integer.valueOf(tempSeconds), Integer.valueOf(remainder)));
                                                textbookMainFragment.audioSeekBar.setMax(textbookMainFragment.durationMillis);
                                                textbookMainFragment.audioSeekBar.setProgress(0);
                                                long millisInFutureSectionAdapter = textbookMainFragment.durationMillis;
                                                // Playback speed is textSpeed tenths, so 10 is
                                                // normal and 15 is 1.5 times. PlaybackParams exist
                                                // only from API 23, and the speed is reapplied only
                                                // when it differs by more than 0.01.
                                                if (Build.VERSION.SDK_INT >= 23 && Math.abs(textbookMainFragment.mediaPlayer.getPlaybackParams().getSpeed() - (textbookMainFragment.textSpeed / 10.0f)) > 0.01) {
                                                    textbookMainFragment.mediaPlayer.setPlaybackParams(textbookMainFragment.mediaPlayer.getPlaybackParams().setSpeed(textbookMainFragment.textSpeed / 10.0f));
                                                }
                                                // The old segment timer and any pause timer are both
                                                // cleared, so only the new timer drives the screen.
                                                if (textbookMainFragment.countDownTimer != null) {
                                                    textbookMainFragment.countDownTimer.cancel();
                                                    textbookMainFragment.countDownTimer = null;
                                                }
                                                if (textbookMainFragment.pauseTimer != null) {
                                                    textbookMainFragment.pauseTimer.cancel();
                                                    textbookMainFragment.pauseTimer = null;
                                                }
                                                // The segment length is measured in media time, so
                                                // the timer length is scaled by 10 / textSpeed to
                                                // match wall-clock time. For example, 3500 ms at
                                                // textSpeed 14 gives 35000 / 14 = 2500 ms. textSpeed
                                                // must not be zero, or the long division throws. The
                                                // new timer is stored in countDownTimer before start
                                                // so the guards in onTick and onFinish accept it.
                                                TaskCountdown taskCountdownSectionAdapter = new TaskCountdown(textbookMainFragment, (10 * millisInFutureSectionAdapter) / textbookMainFragment.textSpeed, 15);
                                                textbookMainFragment.countDownTimer = taskCountdownSectionAdapter;
                                                taskCountdownSectionAdapter.start();
                                            } else {
                                                // For a different file, the current one is paused
                                                // and the player reset, the new path is recorded,
                                                // and the file is prepared synchronously. The player
                                                // then seeks to the sentence start before
                                                // startPlayback. An IOException is only printed and
                                                // leaves the player reset with nothing playing.
                                                if (textbookMainFragment.mediaPlayer != null && textbookMainFragment.mediaPlayer.isPlaying()) {
                                                    textbookMainFragment.mediaPlayer.pause();
                                                }
                                                textbookMainFragment.playButton.setImageResource(R.drawable.ic_bottom_play);
                                                textbookMainFragment.progressTimeView.setText(textbookMainFragment.endTimeView.getText());
                                                textbookMainFragment.audioSeekBar.setProgress(textbookMainFragment.durationMillis);
                                                textbookMainFragment.mediaPlayer.reset();
                                                try {
                                                    textbookMainFragment.currentAudioPath = audPath;
                                                    textbookMainFragment.mediaPlayer.setDataSource(audPath);
                                                    textbookMainFragment.mediaPlayer.prepare();
                                                    textbookMainFragment.mediaPlayer.seekTo((int) (detailData.startSeconds * 1000.0d));
                                                    textbookMainFragment.startPlayback(textbookMainFragment.showDuration(detailData.startSeconds, detailData.endSeconds));
                                                } catch (IOException sdbook) {
                                                    sdbook.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Invalidating the adapter redraws the list so the new
                            // selectedPosition and isPlaying flags show.
                            textbookMainFragment.sentenceAdapter.notifyDataSetInvalidated();
                            return;
                        }
                        // The last sentence has been reached. loopMode 1 loads the next section or
                        // goes back to the unit's first one. loopMode 2 loads the next section or
                        // moves to the next unit. Any other value replays the current list from
                        // sentence 0.
                        BookInfo.UnitInfo unitInfoBook = textbookMainFragment.unitInfo;
                        if (textbookMainFragment.loopMode != 1) {
                            if (textbookMainFragment.loopMode == 2) {
                                // Visibility 0 is View.VISIBLE. A shown next-section button is the
                                // sign used here that another section can be loaded; the inner
                                // test repeats the outer one.
                                if (textbookMainFragment.nextSectionButton.getVisibility() == 0) {
                                    if (textbookMainFragment.nextSectionButton.getVisibility() == 0) {
                                        TextbookMain.loadNextSectionItems(textbookMainFragment);
                                        // TextbookListenerTask runs 500 ms after
                                        // loadNextSectionItems. The three posts in this method
                                        // differ only in the number passed: 0, 1 or 2.
                                        new Handler(Looper.getMainLooper()).postDelayed(new TextbookListenerTask(this, 2), 500L);
                                        return;
                                    }
                                    return;
                                }
                                // The next unit wraps to the first one after the last. For
                                // example, with 5 units and _index 4, i2 becomes 5, which is out
                                // of range, so it becomes 0.
                                int i3 = unitInfoBook._index;
                                int i2 = i3 + 1;
                                if (i2 >= MainApp.session.units.size()) {
                                    i2 = 0;
                                }
                                BookInfo.UnitInfo unitInfoNext = (BookInfo.UnitInfo) MainApp.session.units.get(i2);
                                if (unitInfoNext != null) {
                                    // A userType of 0 or less blocks the move and shows
                                    // BeforeMainDialog instead. Otherwise the session's
                                    // currentUnit and unitIndex are set before navigating, so the
                                    // screen reached through id_textbookmain reads the new unit.
                                    if (unitInfoNext.userType <= 0) {
                                        new BeforeMainDialog(textbookMainFragment.mainActivity).showDialog();
                                        return;
                                    }
                                    MainApp.session.currentUnit = unitInfoNext;
                                    MainApp.session.unitIndex = i2;
                                    textbookMainFragment.mainActivity.navController.navigate(R.id.id_textbookmain);
                                    return;
                                }
                                return;
                            }
                            // With any loopMode other than 1 or 2, the current list restarts at
                            // sentence 0. The finished timer and playing flag are cleared first,
                            // as in the advance path.
                            if (textbookMainFragment.countDownTimer != null) {
                                textbookMainFragment.countDownTimer.cancel();
                                textbookMainFragment.countDownTimer = null;
                            }
                            if (textbookMainFragment.currentSectionIndex >= 0 && textbookMainFragment.currentSectionIndex < textbookMainFragment.sectionItems.size()) {
                                DetailRecord detailDataCur2 = (DetailRecord) textbookMainFragment.sectionItems.get(textbookMainFragment.currentSectionIndex);
                                if (detailDataCur2 != null && detailDataCur2.isPlaying) {
                                    detailDataCur2.isPlaying = false;
                                    textbookMainFragment.sentenceAdapter.notifyDataSetChanged();
                                }
                            }
                            textbookMainFragment.sentenceList.setSelectionFromTop(0, (int) (MainApp.screenHeight * 0.3d));
                            TextbookMain.playSection(textbookMainFragment, 0);
                            textbookMainFragment.sentenceAdapter.notifyDataSetInvalidated();
                            return;
                        }
                        if (textbookMainFragment.nextSectionButton.getVisibility() == 0) {
                            TextbookMain.loadNextSectionItems(textbookMainFragment);
                            new Handler(Looper.getMainLooper()).postDelayed(new TextbookListenerTask(this, 0), 500L);
                            return;
                        }
                        // When the list holds fewer items than the unit's whole m_textlist, it is
                        // refilled with only the unit's first section. Records are taken from the
                        // start until sectionId changes; for example, ids 1, 1, 2, 2 load the
                        // first two. Each record also takes on the current detail and text-mode
                        // settings.
                        if (textbookMainFragment.sectionItems.size() < unitInfoBook.m_textlist.size()) {
                            textbookMainFragment.sectionItems.clear();
                            // trimToSize after clear shrinks the list's storage before it is
                            // refilled.
                            textbookMainFragment.sectionItems.trimToSize();
                            int i4 = -1;
                            String str = "";
                            for (int i5 = 0; i5 < unitInfoBook.m_textlist.size(); i5++) {
                                DetailRecord sd2 = unitInfoBook.m_textlist.get(i5);
                                sd2.showDetail = textbookMainFragment.showTextDetail;
                                sd2.textMode = textbookMainFragment.showTextModeSetting;
                                if (i4 == -1) {
                                    i4 = sd2.sectionId;
                                    str = sd2.sectionTitle;
                                }
                                if (sd2.sectionId != i4) {
                                    break;
                                }
                                textbookMainFragment.sectionItems.add(sd2);
                            }
                            // The title is that of the first section. It stays empty if m_textlist
                            // has no records, and the loop then adds nothing.
                            textbookMainFragment.sectionTitleView.setText(str);
                            textbookMainFragment.sectionTitleView.setVisibility(0);
                            // Visibility 4 is View.INVISIBLE, which hides the previous-section
                            // button but keeps its space. The next-section button is shown because
                            // later sections may follow.
                            textbookMainFragment.prevSectionButton.setVisibility(4);
                            textbookMainFragment.nextSectionButton.setVisibility(0);
                            // The index and id are reset to -1 so no row counts as current until
                            // the posted TextbookListenerTask starts playback.
                            textbookMainFragment.currentSectionIndex = -1;
                            textbookMainFragment.currentSectionId = -1;
                            textbookMainFragment.playingView = null;
                            textbookMainFragment.sentenceAdapter.notifyDataSetChanged();
                            new Handler(Looper.getMainLooper()).postDelayed(new TextbookListenerTask(this, 1), 500L);
                            return;
                        }
                        if (textbookMainFragment.countDownTimer != null) {
                            textbookMainFragment.countDownTimer.cancel();
                            textbookMainFragment.countDownTimer = null;
                        }
                        if (textbookMainFragment.currentSectionIndex >= 0 && textbookMainFragment.currentSectionIndex < textbookMainFragment.sectionItems.size()) {
                            DetailRecord detailDataCur3 = (DetailRecord) textbookMainFragment.sectionItems.get(textbookMainFragment.currentSectionIndex);
                            if (detailDataCur3 != null && detailDataCur3.isPlaying) {
                                detailDataCur3.isPlaying = false;
                                textbookMainFragment.sentenceAdapter.notifyDataSetChanged();
                            }
                        }
                        textbookMainFragment.sentenceList.setSelectionFromTop(0, (int) (MainApp.screenHeight * 0.3d));
                        TextbookMain.playSection(textbookMainFragment, 0);
                        textbookMainFragment.sentenceAdapter.notifyDataSetInvalidated();
                        return;
                    }
                    return;
                }
                return;
            case 16:
                DtTextOnline dictationTextOnlineFragment = (DtTextOnline) obj;
                // This case runs at the end of one dictation play. progressTimer is cleared first
                // and pending handler callbacks are removed, so a second finish fails the guard
                // and no earlier scheduled play fires.
                if (!dictationTextOnlineFragment.stopped && dictationTextOnlineFragment.progressTimer != null) {
                    dictationTextOnlineFragment.progressTimer = null;
                    if (dictationTextOnlineFragment.handler != null) {
                        dictationTextOnlineFragment.handler.removeCallbacksAndMessages(null);
                    }
                    if (!dictationTextOnlineFragment.mainActivity.isFinishing() && !dictationTextOnlineFragment.stopped && dictationTextOnlineFragment.mediaPlayer != null) {
                        if (dictationTextOnlineFragment.mediaPlayer.isPlaying()) {
                            dictationTextOnlineFragment.mediaPlayer.pause();
                        }
                        if (dictationTextOnlineFragment.currentItem != null) {
                            // In this case selectedPosition counts plays of the current item. With
                            // repeatCount 2, the first finish moves it from 0 to 1 and replays the
                            // same index. The second finish gives 2, which reaches repeatCount, so
                            // the counter resets to 0 and playback moves to the next item.
                            int textOnlineRepeat = dictationTextOnlineFragment.selectedPosition + 1;
                            if (textOnlineRepeat >= dictationTextOnlineFragment.repeatCount) {
                                dictationTextOnlineFragment.selectedPosition = 0;
                                dictationTextOnlineFragment.currentItem.playing = false;
                                // The row view is looked up by the item's index and may be null
                                // when that row is off screen, so only a visible row loses its
                                // play marker.
                                View itemView = dictationTextOnlineFragment.getItemViewAt(dictationTextOnlineFragment.textListView, dictationTextOnlineFragment.currentItem.index);
                                if (itemView != null) {
                                    itemView.findViewById(R.id.ivclickplay).setVisibility(View.GONE);
                                }
                                // At the last item the next index is 0 only when loopEnabled is
                                // set. Otherwise nextIndex stays -1 and playback ends below.
                                if (dictationTextOnlineFragment.currentItem.index >= dictationTextOnlineFragment.textAdapter.items.size() - 1) {
                                    if (dictationTextOnlineFragment.loopEnabled) {
                                        nextIndex = 0;
                                    }
                                } else {
                                    nextIndex = dictationTextOnlineFragment.currentItem.index + 1;
                                }
                            } else {
                                dictationTextOnlineFragment.selectedPosition = textOnlineRepeat;
                                nextIndex = dictationTextOnlineFragment.currentItem.index;
                                repeatsDone = false;
                            }
                            // With no next item, the row highlight and play marker are cleared,
                            // currentItem is dropped and the button gets its start label back.
                            if (nextIndex < 0) {
                                View itemView2 = dictationTextOnlineFragment.getItemViewAt(dictationTextOnlineFragment.textListView, dictationTextOnlineFragment.currentItem.index);
                                if (itemView2 != null) {
                                    itemView2.setBackgroundResource(R.drawable.shape_textview);
                                    itemView2.findViewById(R.id.ivclickplay).setVisibility(View.GONE);
                                }
                                dictationTextOnlineFragment.currentItem.playing = false;
                                dictationTextOnlineFragment.currentItem = null;
                                dictationTextOnlineFragment.actionButton.setText("播放");
                                return;
                            }
                            // A new Handler bound to the current thread's Looper runs
                            // CountdownStarter after readInterval seconds. The next index and
                            // repeatsDone are passed to it; repeatsDone is false when the same
                            // item repeats.
                            dictationTextOnlineFragment.handler = new Handler();
                            dictationTextOnlineFragment.handler.postDelayed(new com.quaderel.gzyytbx.columns.tingxie.CountdownStarter(this, nextIndex, repeatsDone, 0), dictationTextOnlineFragment.readInterval * 1000);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 17:
                DtTextPaper dictationTextPaperFragment = (DtTextPaper) obj;
                // This case uses the same repeat-and-advance scheme as type 16. currentIndex is
                // the play counter and interval gives the gap in seconds. Here the handler is also
                // set to null once its callbacks are removed.
                if (!dictationTextPaperFragment.stopped && dictationTextPaperFragment.playTimer != null) {
                    dictationTextPaperFragment.playTimer = null;
                    if (dictationTextPaperFragment.handler != null) {
                        dictationTextPaperFragment.handler.removeCallbacksAndMessages(null);
                        dictationTextPaperFragment.handler = null;
                    }
                    if (!dictationTextPaperFragment.mainActivity.isFinishing() && !dictationTextPaperFragment.stopped && dictationTextPaperFragment.mediaPlayer != null) {
                        if (dictationTextPaperFragment.mediaPlayer.isPlaying()) {
                            dictationTextPaperFragment.mediaPlayer.pause();
                        }
                        if (dictationTextPaperFragment.currentItem != null) {
                            // With repeatCount 1, the first finish already reaches it, so each
                            // item plays once before the list advances.
                            int textPaperRepeat = dictationTextPaperFragment.currentIndex + 1;
                            if (textPaperRepeat >= dictationTextPaperFragment.repeatCount) {
                                dictationTextPaperFragment.currentIndex = 0;
                                dictationTextPaperFragment.currentItem.playing = false;
                                View itemView3 = dictationTextPaperFragment.findItemView(dictationTextPaperFragment.listView, dictationTextPaperFragment.currentItem.index);
                                if (itemView3 != null) {
                                    itemView3.findViewById(R.id.ivclickplay).setVisibility(View.GONE);
                                }
                                if (dictationTextPaperFragment.currentItem.index >= dictationTextPaperFragment.adapter.items.size() - 1) {
                                    if (dictationTextPaperFragment.loopEnabled) {
                                        nextIndex = 0;
                                    }
                                } else {
                                    nextIndex = dictationTextPaperFragment.currentItem.index + 1;
                                }
                            } else {
                                dictationTextPaperFragment.currentIndex = textPaperRepeat;
                                nextIndex = dictationTextPaperFragment.currentItem.index;
                            }
                            if (nextIndex < 0) {
                                View itemView4 = dictationTextPaperFragment.findItemView(dictationTextPaperFragment.listView, dictationTextPaperFragment.currentItem.index);
                                if (itemView4 != null) {
                                    itemView4.setBackgroundResource(R.drawable.shape_textview);
                                    itemView4.findViewById(R.id.ivclickplay).setVisibility(View.GONE);
                                }
                                dictationTextPaperFragment.currentItem.playing = false;
                                dictationTextPaperFragment.currentItem = null;
                                dictationTextPaperFragment.actionButton.setText("播放");
                                return;
                            }
                            dictationTextPaperFragment.handler = new Handler();
                            // PostedIndexTask receives the next index, the number 4 and this
                            // timer. Type 19 passes 5 in the same position.
                            dictationTextPaperFragment.handler.postDelayed(new androidx.viewpager2.widget.PostedIndexTask(nextIndex, 4, this), dictationTextPaperFragment.interval * 1000);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 18:
                DtWordOnline dictationWordOnlineFragment = (DtWordOnline) obj;
                // This case uses the same scheme as type 16, with playStep as the play counter.
                // When playback ends, the button reads 开始 rather than 播放.
                if (!dictationWordOnlineFragment.stopped && dictationWordOnlineFragment.playTimer != null) {
                    dictationWordOnlineFragment.playTimer = null;
                    if (dictationWordOnlineFragment.handler != null) {
                        dictationWordOnlineFragment.handler.removeCallbacksAndMessages(null);
                    }
                    if (!dictationWordOnlineFragment.mainActivity.isFinishing() && !dictationWordOnlineFragment.stopped && dictationWordOnlineFragment.mediaPlayer != null) {
                        if (dictationWordOnlineFragment.mediaPlayer.isPlaying()) {
                            dictationWordOnlineFragment.mediaPlayer.pause();
                        }
                        if (dictationWordOnlineFragment.currentRecord != null) {
                            int wordOnlineRepeat = dictationWordOnlineFragment.playStep + 1;
                            if (wordOnlineRepeat >= dictationWordOnlineFragment.repeatCount) {
                                dictationWordOnlineFragment.playStep = 0;
                                dictationWordOnlineFragment.currentRecord.playing = false;
                                View itemView5 = dictationWordOnlineFragment.getVisibleItemView(dictationWordOnlineFragment.wordList, dictationWordOnlineFragment.currentRecord.index);
                                if (itemView5 != null) {
                                    itemView5.findViewById(R.id.ivclickplay).setVisibility(View.GONE);
                                }
                                if (dictationWordOnlineFragment.currentRecord.index >= dictationWordOnlineFragment.adapter.items.size() - 1) {
                                    if (dictationWordOnlineFragment.loopEnabled) {
                                        nextIndex = 0;
                                    }
                                } else {
                                    nextIndex = dictationWordOnlineFragment.currentRecord.index + 1;
                                }
                            } else {
                                dictationWordOnlineFragment.playStep = wordOnlineRepeat;
                                nextIndex = dictationWordOnlineFragment.currentRecord.index;
                                repeatsDone = false;
                            }
                            if (nextIndex < 0) {
                                View itemView6 = dictationWordOnlineFragment.getVisibleItemView(dictationWordOnlineFragment.wordList, dictationWordOnlineFragment.currentRecord.index);
                                if (itemView6 != null) {
                                    itemView6.setBackgroundResource(R.drawable.shape_textview);
                                    itemView6.findViewById(R.id.ivclickplay).setVisibility(View.GONE);
                                }
                                dictationWordOnlineFragment.currentRecord.playing = false;
                                dictationWordOnlineFragment.currentRecord = null;
                                dictationWordOnlineFragment.actionButton.setText("开始");
                                return;
                            }
                            dictationWordOnlineFragment.handler = new Handler();
                            dictationWordOnlineFragment.handler.postDelayed(new com.quaderel.gzyytbx.columns.tingxie.CountdownStarter(this, nextIndex, repeatsDone, 1), dictationWordOnlineFragment.interval * 1000);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 19:
                DtWordPaper dictationWordPaperFragment = (DtWordPaper) obj;
                // This case uses the same scheme as type 17, with playMode as the play counter and
                // the handler nulled after clearing.
                if (!dictationWordPaperFragment.stopped && dictationWordPaperFragment.playTimer != null) {
                    dictationWordPaperFragment.playTimer = null;
                    if (dictationWordPaperFragment.handler != null) {
                        dictationWordPaperFragment.handler.removeCallbacksAndMessages(null);
                        dictationWordPaperFragment.handler = null;
                    }
                    if (!dictationWordPaperFragment.mainActivity.isFinishing() && !dictationWordPaperFragment.stopped && dictationWordPaperFragment.mediaPlayer != null) {
                        if (dictationWordPaperFragment.mediaPlayer.isPlaying()) {
                            dictationWordPaperFragment.mediaPlayer.pause();
                        }
                        if (dictationWordPaperFragment.currentItem != null) {
                            int wordPaperRepeat = dictationWordPaperFragment.playMode + 1;
                            if (wordPaperRepeat >= dictationWordPaperFragment.repeatCount) {
                                dictationWordPaperFragment.playMode = 0;
                                dictationWordPaperFragment.currentItem.playing = false;
                                View itemView7 = dictationWordPaperFragment.getVisibleChild(dictationWordPaperFragment.wordListView, dictationWordPaperFragment.currentItem.index);
                                if (itemView7 != null) {
                                    itemView7.findViewById(R.id.ivclickplay).setVisibility(View.GONE);
                                }
                                if (dictationWordPaperFragment.currentItem.index >= dictationWordPaperFragment.wordAdapter.items.size() - 1) {
                                    if (dictationWordPaperFragment.loopEnabled) {
                                        nextIndex = 0;
                                    }
                                } else {
                                    nextIndex = dictationWordPaperFragment.currentItem.index + 1;
                                }
                            } else {
                                dictationWordPaperFragment.playMode = wordPaperRepeat;
                                nextIndex = dictationWordPaperFragment.currentItem.index;
                            }
                            if (nextIndex < 0) {
                                View itemView8 = dictationWordPaperFragment.getVisibleChild(dictationWordPaperFragment.wordListView, dictationWordPaperFragment.currentItem.index);
                                if (itemView8 != null) {
                                    itemView8.setBackgroundResource(R.drawable.shape_textview);
                                    itemView8.findViewById(R.id.ivclickplay).setVisibility(View.GONE);
                                }
                                dictationWordPaperFragment.currentItem.playing = false;
                                dictationWordPaperFragment.currentItem = null;
                                dictationWordPaperFragment.actionButton.setText("播放");
                                return;
                            }
                            dictationWordPaperFragment.handler = new Handler();
                            dictationWordPaperFragment.handler.postDelayed(new androidx.viewpager2.widget.PostedIndexTask(nextIndex, 5, this), dictationWordPaperFragment.interval * 1000);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 20:
                WordExercise1 wordExercise1Fragment = (WordExercise1) obj;
                if (!wordExercise1Fragment.stopped && wordExercise1Fragment.getActivity() != null && wordExercise1Fragment.tipView != null) {
                    wordExercise1Fragment.tipView.setText("点击提示");
                    return;
                }
                return;
            case 21:
                WordExercise2 wordExercise2Fragment = (WordExercise2) obj;
                if (!wordExercise2Fragment.stopped && wordExercise2Fragment.getActivity() != null) {
                    wordExercise2Fragment.tipsText.setText("点击提示");
                    return;
                }
                return;
            case 22:
                WordFinish wordFinishFragment = (WordFinish) obj;
                // All four first-star views must exist. The finish calls each of the five star
                // methods with false, the opposite of the true passed by onTick.
                if (!wordFinishFragment.stopped && !wordFinishFragment.mainActivity.isFinishing() && wordFinishFragment.readStar1 != null && wordFinishFragment.writeStar1 != null && wordFinishFragment.useStar1 != null && wordFinishFragment.totalStar1 != null) {
                    WordFinish.showOneStar(wordFinishFragment, false);
                    WordFinish.showTwoStars(wordFinishFragment, false);
                    WordFinish.showThreeStars(wordFinishFragment, false);
                    WordFinish.showFourStars(wordFinishFragment, false);
                    WordFinish.showFiveStars(wordFinishFragment, false);
                    return;
                }
                return;
            case 23:
                WordWrite wordWriteFragment = (WordWrite) obj;
                if (!wordWriteFragment.stopped && wordWriteFragment.getActivity() != null && wordWriteFragment.spyText != null) {
                    wordWriteFragment.spyText.setText("点此偷看");
                    return;
                }
                return;
            case 24:
                // When the wait ends, the confirm button is enabled again, with its normal
                // background and a plain label. extra must hold a Button, because every line here
                // casts it.
                ActionDispatcher dialogFragment = (ActionDispatcher) obj;
                ((Button) dialogFragment.extra).setEnabled(true);
                ((Button) dialogFragment.extra).setBackgroundResource(R.drawable.selector_button_com);
                ((Button) dialogFragment.extra).setText("确定");
                return;
            case 25:
                return;
            case 26:
                // The recorder is stopped when the time limit passes, unless the adapter's
                // listener reports stopped. An IllegalStateException from stop is only printed,
                // and the recorder reference is cleared in both cases.
                if (((SoundListAdapter) obj).listener.stopped) {
                    return;
                }
                AudioRecorder audioRecordInit = ((SoundListAdapter) obj).recorder;
                if (audioRecordInit != null) {
                    try {
                        audioRecordInit.stop();
                    } catch (IllegalStateException illegalstateexception) {
                        illegalstateexception.printStackTrace();
                    }
                    ((SoundListAdapter) obj).recorder = null;
                    return;
                }
                return;
            case 27:
                hbWordWrite wordWriteFragment2 = (hbWordWrite) obj;
                if (!wordWriteFragment2.stopped && wordWriteFragment2.getActivity() != null && wordWriteFragment2.spyView != null) {
                    wordWriteFragment2.spyView.setText("点此偷看");
                    return;
                }
                return;
            case 28:
                // After the countdown, a new HttpRequestTask for the Alipayresult screen calls
                // queryAliPay with the string "12". This case has no guard, so it runs whenever
                // the timer finishes.
                new HttpRequestTask((Alipayresult) obj).queryAliPay(String.valueOf(12));
                return;
            default:
                // Any type not listed above, including values above 28 or negative ones, is
                // treated as a PhoneticFollow recorder timeout. It uses the same stop-and-clear
                // handling as type 26, guarded by the activity and the stopped flag.
                PhoneticFollow phoneticFollowFragment = (PhoneticFollow) obj;
                if (!phoneticFollowFragment.mainActivity.isFinishing() && !phoneticFollowFragment.stopped) {
                    AudioRecorder audioRecordInit2 = phoneticFollowFragment.recorder;
                    if (audioRecordInit2 != null) {
                        try {
                            audioRecordInit2.stop();
                        } catch (IllegalStateException illegalstateexception2) {
                            illegalstateexception2.printStackTrace();
                        }
                        phoneticFollowFragment.recorder = null;
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        Object obj = this.target;
        switch (this.taskType) {
            case 0:
                // obj must be a TouchHandler whose target is a gameCross. Types 1 and 25
                // expect gameLink and hbGameLink targets the same way.
                TouchHandler audioClickListener4 = (TouchHandler) obj;
                // Elapsed time is 86,400,000 minus the time left. After the first 77 ms tick, with
                // 86,399,923 ms left, it reads 77. Values at or below 0 or above 24 hours are set
                // to 0 before updateScoreText displays them.
                if (!((gameCross) audioClickListener4.target).mainActivity.isFinishing()) {
                    ((gameCross) audioClickListener4.target).elapsedMillis = 86400000 - millisUntilFinished;
                    if (((gameCross) audioClickListener4.target).elapsedMillis <= 0 || ((gameCross) audioClickListener4.target).elapsedMillis > 86400000) {
                        gameCross gameCrossFragment = (gameCross) audioClickListener4.target;
                        long zeroMillis = 0;
                        gameCrossFragment.elapsedMillis = zeroMillis;
                    }
                    ((gameCross) audioClickListener4.target).updateScoreText();
                    return;
                }
                return;
            case 1:
                TouchHandler audioClickListener42 = (TouchHandler) obj;
                // This is the same stopwatch as type 0, calling refreshStatus on the gameLink
                // instead.
                if (!((gameLink) audioClickListener42.target).mainActivity.isFinishing()) {
                    ((gameLink) audioClickListener42.target).elapsedMillis = 86400000 - millisUntilFinished;
                    if (((gameLink) audioClickListener42.target).elapsedMillis <= 0 || ((gameLink) audioClickListener42.target).elapsedMillis > 86400000) {
                        gameLink gameLinkFragment = (gameLink) audioClickListener42.target;
                        long zeroMillis2 = 0;
                        gameLinkFragment.elapsedMillis = zeroMillis2;
                    }
                    ((gameLink) audioClickListener42.target).refreshStatus();
                    return;
                }
                return;
            case 2:
                listeningMain listeningMainActivity = (listeningMain) obj;
                if (!listeningMainActivity.mainActivity.isFinishing()) {
                    if (listeningMainActivity.mediaPlayer != null && listeningMainActivity.playTimer != null) {
                        // Progress is measured from pendingCount rather than from the start of the
                        // file. With the player at 65,432 ms and pendingCount 2,000, the label
                        // shows 63,432 ms as 1:03.432, and the seek bar is set to the same value.
                        int incr = listeningMainActivity.mediaPlayer.getCurrentPosition() - listeningMainActivity.pendingCount;
                        int tempSeconds = (incr / 1000) % 60;
                        int tempMinutes = (incr / 1000) / 60;
                        int remainder = incr % 1000;
                        listeningMainActivity.progressText.setText(String.format(Locale.CHINESE, "%d:%02d.%03d", Integer.valueOf(tempMinutes), Integer.valueOf(tempSeconds), Integer.valueOf(remainder)));
                        listeningMainActivity.audioSeekBar.setProgress(incr);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                return;
            case 4:
                return;
            case 5:
                com.quaderel.gzyytbx.columns.diandu.SentenceReadDialog readDialog2 = (com.quaderel.gzyytbx.columns.diandu.SentenceReadDialog) obj;
                // The countdown shows only while recordState is 1. Integer division floors, so
                // 2,999 ms left shows 2 seconds. The play-record button is set to its _u image on
                // every tick while recording.
                if (readDialog2.dialog != null && readDialog2.dialog.getWindow() != null && readDialog2.recordState == 1) {
                    long incr2 = millisUntilFinished / 1000;
                    readDialog2.recordText.setText(String.format(Locale.CHINESE, "录音中，点击停止或%d秒后结束", Long.valueOf(incr2)));
                    readDialog2.playRecordButton.setImageResource(R.drawable.ic_playrecord_u);
                    return;
                }
                return;
            case 6:
                return;
            case 7:
                return;
            case 8:
                return;
            case 9:
                return;
            case 10:
                return;
            case 11:
                return;
            case 12:
                return;
            case 13:
                return;
            case 14:
                return;
            case 15:
                TextbookMain textbookMainFrg = (TextbookMain) obj;
                // Like type 2, progress is measured from startMillis, the segment start. The seek
                // bar maximum was set to durationMillis when the segment began, so progress runs
                // from 0 to about that value.
                if (!textbookMainFrg.mainActivity.isFinishing() && textbookMainFrg.mediaPlayer != null && textbookMainFrg.countDownTimer != null) {
                    int incr3 = textbookMainFrg.mediaPlayer.getCurrentPosition() - textbookMainFrg.startMillis;
                    int tempSeconds2 = (incr3 / 1000) % 60;
                    int tempMinutes2 = (incr3 / 1000) / 60;
                    int remainder2 = incr3 % 1000;
                    textbookMainFrg.progressTimeView.setText(String.format(Locale.CHINESE, "%d:%02d.%03d", Integer.valueOf(tempMinutes2), Integer.valueOf(tempSeconds2), Integer.valueOf(remainder2)));
                    textbookMainFrg.audioSeekBar.setProgress(incr3);
                    return;
                }
                return;
            case 16:
                return;
            case 17:
                return;
            case 18:
                return;
            case 19:
                return;
            case 20:
                return;
            case 21:
                return;
            case 22:
                WordFinish wordFinishFragment = (WordFinish) obj;
                // timerTicks is kept on the host and drives a one-star-per-tick animation. Ticks
                // past the fifth match no case and change nothing. The counter is not reset here,
                // so it must start at 0 for stars one to five to appear.
                if (!wordFinishFragment.mainActivity.isFinishing() && wordFinishFragment.readStar1 != null && wordFinishFragment.writeStar1 != null && wordFinishFragment.useStar1 != null && wordFinishFragment.totalStar1 != null) {
                    wordFinishFragment.timerTicks++;
                    switch (wordFinishFragment.timerTicks) {
                        case 1:
                            WordFinish.showOneStar(wordFinishFragment, true);
                            break;
                        case 2:
                            WordFinish.showTwoStars(wordFinishFragment, true);
                            break;
                        case 3:
                            WordFinish.showThreeStars(wordFinishFragment, true);
                            break;
                        case 4:
                            WordFinish.showFourStars(wordFinishFragment, true);
                            break;
                        case 5:
                            WordFinish.showFiveStars(wordFinishFragment, true);
                            break;
                    }
                    return;
                }
                return;
            case 23:
                return;
            // The confirm button shows the whole seconds left, rounded down. For example, 4,600 ms
            // left shows 4.
            case 24:
                ((Button) ((ActionDispatcher) obj).extra).setText(String.format(Locale.getDefault(), "确定(%d)秒", Long.valueOf(millisUntilFinished / 1000)));
                return;
            case 25:
                // This is the same stopwatch as type 0, calling updateStats on the hbGameLink
                // instead.
                TouchHandler audioClickListener43 = (TouchHandler) obj;
                if (!((hbGameLink) audioClickListener43.target).mainActivity.isFinishing()) {
                    ((hbGameLink) audioClickListener43.target).elapsedMillis = 86400000 - millisUntilFinished;
                    if (((hbGameLink) audioClickListener43.target).elapsedMillis <= 0 || ((hbGameLink) audioClickListener43.target).elapsedMillis > 86400000) {
                        hbGameLink hBGameLinkFrg = (hbGameLink) audioClickListener43.target;
                        long zeroMillis3 = 0;
                        hBGameLinkFrg.elapsedMillis = zeroMillis3;
                    }
                    ((hbGameLink) audioClickListener43.target).updateStats();
                    return;
                }
                return;
            case 26:
                return;
            case 27:
                return;
            // The back button's waiting message shows the whole seconds left. For example, 3,500
            // ms left shows 3.
            case 28:
                ((Alipayresult) obj).backButton.setText(StringHelper.concatWithInt("正在确认支付，请稍候（", (int) (millisUntilFinished / 1000), "）秒，不要退出本页面。"));
                return;
            // Types without a case here, including the PhoneticFollow default, do nothing on tick
            // and act only in onFinish.
            default:
                return;
        }
    }

    /**
     * 24 hours (86,400,000 ms) with 77 ms ticks, used as an open-ended stopwatch by types 0, 1 and
     * 25. Those cases cast the target to TouchHandler, so it must be one.
     */
    public TaskCountdown(
            android.view.View.OnTouchListener view,
            int type
    ) {
        super(86400000L, 77L);
        this.taskType = type;
        this.target = view;
    }

    /**
     * The 17 ms tick gives about sixty updates a second. Java picks this overload over the Object
     * one whenever the first argument's static type is a HostFragment.
     */
    public TaskCountdown(
            com.quaderel.gzyytbx.utilitis.HostFragment frg,
            long millisInFuture,
            int type
    ) {
        super(millisInFuture, 17L);
        this.taskType = type;
        this.target = frg;
    }

    /**
     * This constructor ticks once a second and takes any other host. Overload resolution chooses
     * it for first arguments whose static type is not a HostFragment.
     */
    public TaskCountdown(
            Object object,
            long millisInFuture,
            int type
    ) {
        super(millisInFuture, 1000L);
        this.taskType = type;
        this.target = object;
    }

    /**
     * This is a fixed 5-second timer with 1-second ticks that sets type 28 itself. Its onTick
     * updates the back button's message, and its onFinish runs the single query.
     */
    public TaskCountdown(
            Alipayresult app
    ) {
        super(5000L, 1000L);
        this.taskType = 28;
        this.target = app;
    }

    /**
     * This is a fixed 4.2-second timer with 800 ms ticks that sets type 22 itself. The interval
     * paces the star animation in onTick at about one star every 0.8 s.
     */
    public TaskCountdown(
            WordFinish app
    ) {
        super(4200L, 800L);
        this.taskType = 22;
        this.target = app;
    }
}
