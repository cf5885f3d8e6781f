/*
 * Packs an integer selector and two untyped operands into one Runnable, so that many unrelated
 * callbacks can be posted through a single class. When run, the selector picks a branch. That
 * branch casts the operands to the types it expects and performs one action, such as replaying a
 * user's recording on one of several practice screens, posting a payment or auth result as a
 * Message, running stored record commands, releasing a ConditionVariable, invoking a stop method
 * by reflection, or sending a data report. The two constructors differ only in which argument goes
 * into first and which into second, so callers must pair each selector with the matching argument
 * order. A wrong pairing shows up as a ClassCastException when the branch runs.
 */
package app.task;


import app.countdown.PopupController;

import app.list.adapter.AudioItem;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.ConditionVariable;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import androidx.transition.pmrq6wtlbm31w3ut_2;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;
import com.google.android.material.appbar.AppBarLayout;
import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.aliapi.Alifind;
import com.quaderel.gzyytbx.columns.abdc.RecordPermissionClickListener;
import com.quaderel.gzyytbx.columns.abdc.WordReadDialog;
import com.quaderel.gzyytbx.columns.diandu.SentenceReadDialog;
import com.quaderel.gzyytbx.columns.diandu.RecordClickListener;
import com.quaderel.gzyytbx.columns.exercise.exerType8;
import com.quaderel.gzyytbx.columns.exercise.ExerType8RecordClickListener;
import com.quaderel.gzyytbx.columns.goBuy;
import com.quaderel.gzyytbx.columns.huiben.hbWordMain;
import com.quaderel.gzyytbx.columns.huiben.hbWordRead;
import com.quaderel.gzyytbx.columns.pattern.PatternItem;
import com.quaderel.gzyytbx.columns.pattern.PatternRecordListener;
import com.quaderel.gzyytbx.columns.pattern.RecordPermissionListener;
import com.quaderel.gzyytbx.columns.pattern.patternFollow;
import com.quaderel.gzyytbx.columns.pattern.patternMain;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticFollow;
import com.quaderel.gzyytbx.columns.rhyme.rhymeMain;
import com.quaderel.gzyytbx.columns.song.SongInfo;
import com.quaderel.gzyytbx.columns.song.songMain;
import com.quaderel.gzyytbx.columns.textbook.MultiModeHolder;
import com.quaderel.gzyytbx.columns.textbook.TextbookMain;
import com.quaderel.gzyytbx.columns.textbook.TextbookOwner;
import com.quaderel.gzyytbx.columns.utilitis.TypefaceRequest;
import com.quaderel.gzyytbx.columns.video.RecordItem;
import com.quaderel.gzyytbx.columns.video.videoMain;
import com.quaderel.gzyytbx.columns.video.RecordToggleClickListener;
import com.quaderel.gzyytbx.columns.word.RecordAudioClickListener;
import com.quaderel.gzyytbx.columns.word.WordRead;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import app.callback.ResultHolder;
import app.config.ConfigManager;
import app.config.PendingTask;
import app.font.TypefaceCallback;
import app.log.LogUtil;
import app.model.ExerciseRecord;
import app.record.RecordCache;
import app.ui.dispatch.MultiRoleHolder;
import amsy0dzx66c8fhr5.StatisticsHolder;
import app.adapter.UnitListAdapter;

import app.reading.ui.WordMainPlayClick;



// 按 magic 值分支执行不同任务的 Runnable
public final class DispatchRunnable implements Runnable {
    /**
     * Branch selector read by run(). Values 0, 1 and 3 through 27 have their own cases; every
     * other value, including 2 and negatives, runs the default branch.
     */
    public final int magic;
    /**
     * Operand whose runtime type differs per branch. run() casts first and second without
     * checking, so magic 5, for example, needs a Bitmap in first and a QrCodeThread in second.
     */
    public final Object first;
    public final Object second;

    /**
     * Stores obj as first and obj2 as second. All three fields are final, so an instance runs the
     * same branch with the same operands however often run() is called.
     */
    public DispatchRunnable(Object obj, Object obj2, int i) {
        this.magic = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Works synchronously on whichever thread invokes it. The only hand-offs to other code are the
     * Message posts in branches 9 and 26.
     */
    @Override // java.lang.Runnable
    public final void run() {
        switch (this.magic) {
            // Runs the script held in second inside the WebView in first; the evaluation result is
            // delivered to a fresh NoteBackClickListener.
            case 0:
                ((WebView) this.first).evaluateJavascript((String) this.second, new NoteBackClickListener());
                return;
            case 1:
                // Both operands are NetworkRequestCallback objects. The one in first is
                // unregistered from the ConnectivityManager held by the one in second, so the
                // callback being dropped and the owner of the manager can be different instances.
                NetworkRequestCallback networkRequestCallback = (NetworkRequestCallback) this.second;
                NetworkRequestCallback networkRequestCallback2 = (NetworkRequestCallback) this.first;
                networkRequestCallback.connectivityManager.unregisterNetworkCallback(networkRequestCallback2);
                return;
            case 3:
                Context context = (Context) this.first;
                // Stored commands are drained only when the initial command in second is empty or
                // runs successfully. If it is non-empty and runTaskAndRecord returns false,
                // nothing more happens.
                if (TextUtils.isEmpty((String) this.second) || pmrq6wtlbm31w3ut_2.runTaskAndRecord(context, (String) this.second)) {
                    // At most four stored commands run after the initial one. Example: the initial
                    // command succeeds, the first two peeks return commands that succeed, and the
                    // third peek finds an empty store, so the branch returns after three peeks.
                    for (int i = 0; i < 4; i++) {
                        String nextRecordCommand;
                        // The store is read while holding the lock on the BaseSingleton class, and
                        // the lock is released before the peeked command is executed.
                        synchronized (app.navigation.BaseSingleton.class) {
                            LogUtil.debug("RecordPref", "stat peek");
                            nextRecordCommand = null;
                            // With a null context nothing is peeked; the command stays null and
                            // the loop returns at its next check.
                            if (context != null) {
                                RecordCache recordCache = app.navigation.BaseSingleton.loadRecords(context);
                                if (!((LinkedHashMap) recordCache.records).isEmpty()) {
                                    try {
                                        // 取出最早保存的一条记录
                                        nextRecordCommand = (String) ((Map.Entry) ((LinkedHashMap) recordCache.records).entrySet()
                                                .iterator().next()).getValue();
                                    } catch (Throwable th) {
                                        // A failure while reading the entry is only logged. The
                                        // command stays null and the drain stops.
                                        LogUtil.error(th);
                                    }
                                }
                            }
                        }
                        // The loop ends at the first empty command or the first command that
                        // reports failure. This branch itself removes nothing, so a different
                        // entry is reached on the next peek only if runTaskAndRecord changes the
                        // store.
                        if (TextUtils.isEmpty(nextRecordCommand) || !pmrq6wtlbm31w3ut_2.runTaskAndRecord(context, nextRecordCommand)) {
                            return;
                        }
                    }
                    return;
                }
                return;
            case 4:
                app.list.adapter.ActionDispatcher actionDispatcher = (app.list.adapter.ActionDispatcher) this.first;
                rhymeMain rhymemain = ((app.list.adapter.RecordClickListener) actionDispatcher.holder).owner;
                // Replays a recorded file on the rhyme screen; the whole branch is skipped once
                // the owner's stopped flag is set.
                if (!rhymemain.stopped) {
                    rhymemain.playState = 3;
                    int i2 = ((AudioItem) actionDispatcher.extra).sortIndex;
                    app.list.adapter.RecordClickListener recordClickListener = (app.list.adapter.RecordClickListener) actionDispatcher.holder;
                    // The score area is reset only for items whose sortIndex is positive. A value
                    // of 2 shows the progress bar and clears the score text, while 0 leaves both
                    // as they were.
                    if (i2 > 0) {
                        rhymeMain rhymemain2 = recordClickListener.owner;
                        rhymemain2.scoreProgress.setVisibility(0);
                        recordClickListener.owner.scoreText.setText("");
                    }
                    // reset returns the MediaPlayer to its idle state, which setDataSource
                    // requires whatever the player was doing before.
                    recordClickListener.owner.mediaPlayer.reset();
                    try {
                        recordClickListener.owner.mediaPlayer.setDataSource((String) this.second);
                        recordClickListener.owner.mediaPlayer.prepare();
                    } catch (IOException e) {
                        // A file that cannot be loaded prints the stack trace and returns with the
                        // player reset and playState already set to 3. The stop label and icon
                        // level are not applied.
                        e.printStackTrace();
                        return;
                    }
                    recordClickListener.owner.mediaPlayer.start();
                    // Text and icon level 0 change only after start, so the label reads "点击停止"
                    // only for a recording that has started playing.
                    recordClickListener.owner.playRecordText.setText("点击停止");
                    recordClickListener.owner.playRecordIcon.setImageLevel(0);
                    return;
                }
                return;
            case 5:
                // The bitmap from first goes into the ImageView held as target by the QrCodeThread
                // in second, and the view is made visible (0 is View.VISIBLE).
                app.settings.QrCodeThread qrCodeThread = (app.settings.QrCodeThread) this.second;
                ((ImageView) qrCodeThread.target).setImageBitmap((Bitmap) this.first);
                ((ImageView) qrCodeThread.target).setVisibility(0);
                return;
            case 6:
                PopupController popupController = (PopupController) this.first;
                // Returns without effect when the hosting activity is finishing or the word dialog
                // has been dismissed, so a late callback does not drive a closed screen.
                if (!((RecordPermissionClickListener) popupController.payload).owner.activity.isFinishing()) {
                    RecordPermissionClickListener recordPermissionClickListener = (RecordPermissionClickListener) popupController.payload;
                    WordReadDialog wordReadDialog = recordPermissionClickListener.owner;
                    if (!wordReadDialog.dismissed) {
                        wordReadDialog.scoreLevel = 3;
                        recordPermissionClickListener.owner.recordHintView.setText("正在播放您的录音。");
                        // A playback still running is stopped before reset. Then the recording
                        // path from second is loaded synchronously with prepare.
                        if (recordPermissionClickListener.owner.mediaPlayer.isPlaying()) {
                            recordPermissionClickListener.owner.mediaPlayer.stop();
                        }
                        recordPermissionClickListener.owner.mediaPlayer.reset();
                        try {
                            recordPermissionClickListener.owner.mediaPlayer.setDataSource((String) this.second);
                            recordPermissionClickListener.owner.mediaPlayer.prepare();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                            return;
                        }
                        // start is guarded by isPlaying. Just before starting, playCount receives
                        // the resource id R.id.tvPlayrecordText.
                        if (!recordPermissionClickListener.owner.mediaPlayer.isPlaying()) {
                            recordPermissionClickListener.owner.playCount = R.id.tvPlayrecordText;
                            recordPermissionClickListener.owner.mediaPlayer.start();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 7:
                PopupController popupController2 = (PopupController) this.first;
                // The sentence dialog branch needs both the dialog and its window. If either is
                // null, the call is dropped before any view is touched.
                if (((RecordClickListener) popupController2.payload).dialog.dialog == null || ((RecordClickListener) popupController2.payload).dialog.dialog.getWindow() == null) {
                    return;
                }
                // One try block covers every step, but only IOException is caught. After a failed
                // load, the stop image, the hint text and recordState 3, all set before loading,
                // stay in place.
                try {
                    ((RecordClickListener) popupController2.payload).dialog.stopButton.setImageResource(R.drawable.ic_stop);
                    SentenceReadDialog sentenceReadDialog = ((RecordClickListener) popupController2.payload).dialog;
                    // The scoring progress and waiting text are shown only when the sentence has
                    // scoringEnabled set.
                    if (sentenceReadDialog.sentence.scoringEnabled) {
                        ((RecordClickListener) popupController2.payload).dialog.scoreProgress.setVisibility(0);
                        ((RecordClickListener) popupController2.payload).dialog.scoreText.setText("正在评分，请稍候");
                    }
                    ((RecordClickListener) popupController2.payload).dialog.recordText.setText("正在播放您的录音。");
                    SentenceReadDialog sentenceReadDialog2 = ((RecordClickListener) popupController2.payload).dialog;
                    sentenceReadDialog2.recordState = 3;
                    sentenceReadDialog2.sentencePlayer.reset();
                    ((RecordClickListener) popupController2.payload).dialog.sentencePlayer.setDataSource((String) this.second);
                    ((RecordClickListener) popupController2.payload).dialog.sentencePlayer.prepare();
                    ((RecordClickListener) popupController2.payload).dialog.sentencePlayer.start();
                    return;
                } catch (IOException e3) {
                    e3.printStackTrace();
                    return;
                }
            case 8:
                PopupController popupController3 = (PopupController) this.first;
                // Runs the same replay sequence for the exercise screen. Before loading, it also
                // reveals the score layout and progress, hides the comment text (4 is
                // View.INVISIBLE) and shows a waiting message.
                if (!((ExerType8RecordClickListener) popupController3.payload).owner.mainActivity.isFinishing()) {
                    ExerType8RecordClickListener exerType8RecordClickListener = (ExerType8RecordClickListener) popupController3.payload;
                    exerType8 exertype8 = exerType8RecordClickListener.owner;
                    if (!exertype8.stopped) {
                        exertype8.scoreLayout.setVisibility(0);
                        exerType8RecordClickListener.owner.scoreProgress.setVisibility(0);
                        exerType8RecordClickListener.owner.commentText.setVisibility(4);
                        exerType8RecordClickListener.owner.scoreText.setText("正在评分，请稍候...");
                        exerType8 exertype82 = exerType8RecordClickListener.owner;
                        exertype82.attemptCount = 3;
                        exertype82.recordText.setText("正在播放您的录音。");
                        if (exerType8RecordClickListener.owner.player.isPlaying()) {
                            exerType8RecordClickListener.owner.player.stop();
                        }
                        exerType8RecordClickListener.owner.player.reset();
                        try {
                            exerType8RecordClickListener.owner.player.setDataSource((String) this.second);
                            exerType8RecordClickListener.owner.player.prepare();
                        } catch (IOException e4) {
                            e4.printStackTrace();
                            return;
                        }
                        if (!exerType8RecordClickListener.owner.player.isPlaying()) {
                            // pendingCount receives R.id.tvPlayrecordText just before start, as
                            // playCount does in the word dialog branch.
                            exerType8RecordClickListener.owner.pendingCount = R.id.tvPlayrecordText;
                            exerType8RecordClickListener.owner.player.start();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 9:
                goBuy goBuy = (goBuy) this.first;
                // payV2 is called with the order string from second and true. Its result map is
                // posted to goBuy.pendingRequest in a Message whose what is 1, with the map as
                // obj.
                Map<String, String> payV2 = new PayTask(goBuy.mainActivity).payV2((String) this.second, true);
                Message message = new Message();
                message.what = 1;
                message.obj = payV2;
                goBuy.pendingRequest.sendMessage(message);
                return;
            case 10:
                app.list.adapter.ActionDispatcher actionDispatcher2 = (app.list.adapter.ActionDispatcher) this.first;
                // Pattern-follow replay, shaped like the rhyme branch. Here the score area is
                // reset only when the item's repeatCount is above zero.
                patternFollow patternfollow = ((PatternRecordListener) actionDispatcher2.holder).owner;
                if (!patternfollow.stopped) {
                    patternfollow.trackState = 3;
                    int i3 = ((PatternItem) actionDispatcher2.extra).repeatCount;
                    PatternRecordListener patternRecordListener = (PatternRecordListener) actionDispatcher2.holder;
                    if (i3 > 0) {
                        patternFollow patternfollow2 = patternRecordListener.owner;
                        patternfollow2.scoreProgress.setVisibility(0);
                        patternRecordListener.owner.scoreText.setText("");
                    }
                    patternRecordListener.owner.mediaPlayer.reset();
                    try {
                        patternRecordListener.owner.mediaPlayer.setDataSource((String) this.second);
                        patternRecordListener.owner.mediaPlayer.prepare();
                    } catch (IOException e5) {
                        e5.printStackTrace();
                        return;
                    }
                    patternRecordListener.owner.mediaPlayer.start();
                    patternRecordListener.owner.playRecordText.setText("点击停止");
                    patternRecordListener.owner.playRecordIcon.setImageLevel(0);
                    return;
                }
                return;
            case 11:
                PopupController popupController4 = (PopupController) this.first;
                // Pattern main screen replay, guarded by isFinishing and the stopped flag. It
                // stores R.id.rlPlayRecord in selectedIndex before starting.
                if (!((RecordPermissionListener) popupController4.payload).main.mainActivity.isFinishing()) {
                    RecordPermissionListener recordPermissionListener = (RecordPermissionListener) popupController4.payload;
                    patternMain patternmain = recordPermissionListener.main;
                    if (!patternmain.stopped) {
                        patternmain.elapsedSeconds = 3;
                        recordPermissionListener.main.recordText.setText("正在播放您的录音。");
                        if (recordPermissionListener.main.mediaPlayer.isPlaying()) {
                            recordPermissionListener.main.mediaPlayer.stop();
                        }
                        recordPermissionListener.main.mediaPlayer.reset();
                        try {
                            recordPermissionListener.main.mediaPlayer.setDataSource((String) this.second);
                            recordPermissionListener.main.mediaPlayer.prepare();
                        } catch (IOException e6) {
                            e6.printStackTrace();
                            return;
                        }
                        if (!recordPermissionListener.main.mediaPlayer.isPlaying()) {
                            recordPermissionListener.main.selectedIndex = R.id.rlPlayRecord;
                            recordPermissionListener.main.mediaPlayer.start();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 12:
                app.list.adapter.ActionDispatcher actionDispatcher3 = (app.list.adapter.ActionDispatcher) this.first;
                songMain songmain = ((com.quaderel.gzyytbx.columns.song.RecordClickListener) actionDispatcher3.holder).owner;
                if (!songmain.stopped) {
                    songmain.playState = 3;
                    int i4 = ((SongInfo) actionDispatcher3.extra).partNumber;
                    com.quaderel.gzyytbx.columns.song.RecordClickListener recordClickListener2 = (com.quaderel.gzyytbx.columns.song.RecordClickListener) actionDispatcher3.holder;
                    if (i4 > 0) {
                        songMain songmain2 = recordClickListener2.owner;
                        songmain2.scoreProgressBar.setVisibility(0);
                        recordClickListener2.owner.scoreText.setText("");
                    }
                    recordClickListener2.owner.mediaPlayer.reset();
                    try {
                        recordClickListener2.owner.mediaPlayer.setDataSource((String) this.second);
                        recordClickListener2.owner.mediaPlayer.prepare();
                    } catch (IOException e7) {
                        e7.printStackTrace();
                        return;
                    }
                    recordClickListener2.owner.mediaPlayer.start();
                    recordClickListener2.owner.playRecordText.setText("点击停止");
                    recordClickListener2.owner.playRecordImage.setImageLevel(0);
                    return;
                }
                return;
            case 13:
                PopupController popupController5 = (PopupController) this.first;
                TextbookMain textbookMain = ((TextbookOwner) popupController5.payload).owner;
                // Textbook replay. It clears isPlayingSection, sets playIndex to 3, and resets the
                // score display only when hasScore is true.
                if (!textbookMain.stopped) {
                    textbookMain.isPlayingSection = false;
                    textbookMain.playIndex = 3;
                    if (textbookMain.hasScore) {
                        textbookMain.scoreProgressBar.setVisibility(0);
                        ((TextbookOwner) popupController5.payload).owner.scoreTextView.setText("");
                    }
                    // A playing track is paused, and the bottom button is switched back to its
                    // play icon, before the player is reset for the recording.
                    if (((TextbookOwner) popupController5.payload).owner.mediaPlayer.isPlaying()) {
                        ((TextbookOwner) popupController5.payload).owner.mediaPlayer.pause();
                        ((TextbookOwner) popupController5.payload).owner.playButton.setImageResource(R.drawable.ic_bottom_play);
                    }
                    ((TextbookOwner) popupController5.payload).owner.mediaPlayer.reset();
                    try {
                        TextbookMain textbookMain2 = ((TextbookOwner) popupController5.payload).owner;
                        String str = (String) this.second;
                        // currentAudioPath is set before setDataSource and cleared again if
                        // loading fails.
                        textbookMain2.currentAudioPath = str;
                        textbookMain2.mediaPlayer.setDataSource(str);
                        ((TextbookOwner) popupController5.payload).owner.mediaPlayer.prepare();
                    } catch (IOException e8) {
                        e8.printStackTrace();
                        // textbookMain is the same owner object read through the payload above, so
                        // this clears the path that was just assigned.
                        textbookMain.currentAudioPath = null;
                        return;
                    }
                    double d = 0.0d;
                    // showDuration is called with 0.0 for both arguments, and its long result is
                    // passed straight to startPlayback for the prepared recording.
                    long showDuration = ((TextbookOwner) popupController5.payload).owner.showDuration(d, d);
                    ((TextbookOwner) popupController5.payload).owner.startPlayback(showDuration);
                    TextbookMain textbookMain3 = ((TextbookOwner) popupController5.payload).owner;
                    // The record image becomes the current playingView, and level 0 is applied to
                    // it through that field.
                    textbookMain3.playingView = textbookMain3.playRecordImage;
                    textbookMain3.playingView.setImageLevel(0);
                    return;
                }
                return;
            case 14:
                app.list.adapter.ActionDispatcher actionDispatcher4 = (app.list.adapter.ActionDispatcher) this.first;
                // Video screen replay. Unlike the neighbouring replay branches, it runs with no
                // stopped or finishing check, and it sets playMode to 3 before anything else.
                videoMain videomain = ((RecordToggleClickListener) actionDispatcher4.holder).owner;
                videomain.playMode = 3;
                // The score area is reset only for a record whose lengthMs is positive.
                if (((RecordItem) actionDispatcher4.extra).lengthMs > 0) {
                    videomain.progressBar.setVisibility(0);
                    ((RecordToggleClickListener) actionDispatcher4.holder).owner.scoreText.setText("");
                }
                ((RecordToggleClickListener) actionDispatcher4.holder).owner.mediaPlayer.reset();
                try {
                    ((RecordToggleClickListener) actionDispatcher4.holder).owner.mediaPlayer.setDataSource((String) this.second);
                    ((RecordToggleClickListener) actionDispatcher4.holder).owner.mediaPlayer.prepare();
                } catch (IOException e9) {
                    e9.printStackTrace();
                    return;
                }
                ((RecordToggleClickListener) actionDispatcher4.holder).owner.mediaPlayer.start();
                ((RecordToggleClickListener) actionDispatcher4.holder).owner.playRecordText.setText("点击停止");
                ((RecordToggleClickListener) actionDispatcher4.holder).owner.playRecordIcon.setImageLevel(0);
                return;
            case 15:
                PopupController popupController6 = (PopupController) this.first;
                // Word reading screen replay, guarded by isFinishing and stopped. It stores
                // R.id.tvPlayrecordText in currentState before start.
                if (!((RecordAudioClickListener) popupController6.payload).wordRead.mainActivity.isFinishing()) {
                    RecordAudioClickListener recordAudioClickListener = (RecordAudioClickListener) popupController6.payload;
                    WordRead wordRead = recordAudioClickListener.wordRead;
                    if (!wordRead.stopped) {
                        wordRead.currentAudioIndex = 3;
                        recordAudioClickListener.wordRead.recordText.setText("正在播放您的录音。");
                        if (recordAudioClickListener.wordRead.mediaPlayer.isPlaying()) {
                            recordAudioClickListener.wordRead.mediaPlayer.stop();
                        }
                        recordAudioClickListener.wordRead.mediaPlayer.reset();
                        try {
                            recordAudioClickListener.wordRead.mediaPlayer.setDataSource((String) this.second);
                            recordAudioClickListener.wordRead.mediaPlayer.prepare();
                        } catch (IOException e10) {
                            e10.printStackTrace();
                            return;
                        }
                        if (!recordAudioClickListener.wordRead.mediaPlayer.isPlaying()) {
                            recordAudioClickListener.wordRead.currentState = R.id.tvPlayrecordText;
                            recordAudioClickListener.wordRead.mediaPlayer.start();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 16:
                ((WordMainPlayClick) this.first).onClick(((hbWordMain) this.second).audioButton);
                return;
            case 17:
                app.reading.ui.CallbackHolder callbackHolder = (app.reading.ui.CallbackHolder) this.first;
                // Picture-book word reading replay, using the same guarded sequence. It stores
                // R.id.rlPlayRecord in counter before start.
                if (!((app.reading.ui.RecordClickListener) callbackHolder.owner).read.mainActivity.isFinishing()) {
                    app.reading.ui.RecordClickListener recordClickListener3 = (app.reading.ui.RecordClickListener) callbackHolder.owner;
                    hbWordRead hbwordread = recordClickListener3.read;
                    if (!hbwordread.stopped) {
                        hbwordread.state = 3;
                        recordClickListener3.read.recordText.setText("正在播放您的录音。");
                        if (recordClickListener3.read.player.isPlaying()) {
                            recordClickListener3.read.player.stop();
                        }
                        recordClickListener3.read.player.reset();
                        try {
                            recordClickListener3.read.player.setDataSource((String) this.second);
                            recordClickListener3.read.player.prepare();
                        } catch (IOException e11) {
                            e11.printStackTrace();
                            return;
                        }
                        if (!recordClickListener3.read.player.isPlaying()) {
                            recordClickListener3.read.counter = R.id.rlPlayRecord;
                            recordClickListener3.read.player.start();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 18:
                TypefaceCallback hub = (TypefaceCallback) ((TypefaceRequest) this.first).target;
                // The callback is read from the request's target. When that is null, the Typeface
                // in second is dropped.
                if (hub != null) {
                    hub.onTypefaceReady((Typeface) this.second);
                    return;
                }
                return;
            case 19:
                ((ResultHolder) this.first).getRawClass(this.second);
                return;
            case 20:
                AddWordClickListener addWordClickListener = (AddWordClickListener) this.second;
                StatisticsHolder statisticsHolder = addWordClickListener.extra;
                // Acts only when the statistics holder was not created. An ErrActNotCreated event
                // is logged each time. When the ConfigManager singleton is enabled, the holder is
                // also flagged errorReported and the current result string is dispatched to the
                // CallbackHub in first.
                if (!statisticsHolder.created) {
                    app.navigation.FontLoader.logEvent(statisticsHolder, "biz", "ErrActNotCreated", "");
                    if (ConfigManager.getInstance().enabled) {
                        addWordClickListener.extra.errorReported = true;
                        String buildCurrentResult = pmrq6wtlbm31w3ut_2.buildCurrentResult();
                        CallbackHub callbackHub = (CallbackHub) this.first;
                        callbackHub.dispatch(buildCurrentResult);
                        return;
                    }
                    return;
                }
                return;
            case 21:
                ConditionVariable conditionVariable = (ConditionVariable) this.second;
                // The ConditionVariable in second is opened whether the PendingTask finishes or
                // throws, so a thread blocked on it is released in both cases. A failure is then
                // rethrown unchanged.
                try {
                    ((PendingTask) this.first).run();
                    conditionVariable.open();
                    return;
                } catch (Throwable th) {
                    conditionVariable.open();
                    throw rethrow(th);
                }
            case 22:
                ExerciseSettings exerciseSettings = (ExerciseSettings) this.first;
                // Stores second as the settings' value without any cast, so an object of any type
                // is accepted.
                exerciseSettings.value = this.second;
                return;
            case 23:
                ((Application) this.first).unregisterActivityLifecycleCallbacks((ExerciseSettings) this.second);
                return;
            case 24:
                try {
                    Method method = AudioClickListener.stopMethod;
                    Object obj = this.second;
                    Object obj2 = this.first;
                    // Uses the three-argument stop method with the reason "AppCompat recreation"
                    // when stopMethod is set, otherwise the two-argument fallback. Both calls pass
                    // false after the second operand.
                    if (method != null) {
                        method.invoke(obj2, obj, false, "AppCompat recreation");
                    } else {
                        AudioClickListener.stopMethodFallback.invoke(obj2, obj, false);
                    }
                    return;
                } catch (RuntimeException e12) {
                    // Only a plain RuntimeException whose message starts with "Unable to stop" is
                    // rethrown. Subclasses, a null message or any other text are swallowed; an
                    // IllegalStateException, for example, is silently ignored.
                    if (e12.getClass() != RuntimeException.class || e12.getMessage() == null || !e12.getMessage().startsWith("Unable to stop")) {
                        return;
                    }
                    throw e12;
                } catch (Throwable th2) {
                    // Any throwable that is not a RuntimeException, including checked reflection
                    // errors, is logged and not propagated.
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", th2);
                    return;
                }
            case 25:
                // Copies the app bar's current pixel height into MainActivity.loadCount. getHeight
                // reports 0 until the bar has been laid out.
                int height = ((AppBarLayout) this.first).getHeight();
                ((MainActivity) this.second).loadCount = height;
                return;
            case 26:
                Alifind alifind = (Alifind) this.first;
                // authV2 is called with the auth string from second and true. Its result map goes
                // to alifind.handler in a Message whose what is 2.
                Map<String, String> authV2 = new AuthTask(alifind).authV2((String) this.second, true);
                Message message2 = new Message();
                message2.what = 2;
                message2.obj = authV2;
                alifind.handler.sendMessage(message2);
                return;
            case 27:
                MultiModeHolder multiModeHolder = (MultiModeHolder) this.first;
                PhoneticFollow phoneticfollow = (PhoneticFollow) ((UnitListAdapter) multiModeHolder.payload).source;
                // Nothing changes if stopped. Otherwise the record's recording flag is cleared
                // before playback starts on the given image view.
                if (!phoneticfollow.stopped) {
                    ((ExerciseRecord) multiModeHolder.holder).recording = false;
                    PhoneticFollow.startPlayback(phoneticfollow, (String) this.second, (ImageView) multiModeHolder.drawable);
                    return;
                }
                return;
            default:
                try {
                    // Reports the request in first through the service held as secondary by the
                    // MultiRoleHolder in second, and stores the answer in the static reportResult.
                    MultiRoleHolder.reportResult = ((DataReportService) ((MultiRoleHolder) this.second).secondary).reportData((DataReportRequest) this.first);
                    Log.d("APSecuritySdk", "rpc success");
                    return;
                } catch (Throwable th3) {
                    // On any failure a substitute result is stored instead, so reportResult is
                    // replaced on failure as well as on success. It has success false and a
                    // resultCode made of the fixed prefix followed by the full stack trace.
                    DataReportResult dataReportResult = new DataReportResult();
                    MultiRoleHolder.reportResult = dataReportResult;
                    dataReportResult.success = false;
                    StringWriter stringWriter = new StringWriter();
                    th3.printStackTrace(new PrintWriter(stringWriter));
                    dataReportResult.resultCode = "static data rpc upload error, " + stringWriter.toString();
                    // The stack trace is rendered a second time into a separate writer for the
                    // debug log.
                    StringWriter stringWriter2 = new StringWriter();
                    th3.printStackTrace(new PrintWriter(stringWriter2));
                    Log.d("APSecuritySdk", "rpc failed:" + stringWriter2.toString());
                    return;
                }
        }
    }

    // 与上一个构造方法相比，前两个参数的顺序相反
    public DispatchRunnable(Object obj, Object obj2, int i, boolean z) {
        this.magic = i;
        this.second = obj;
        this.first = obj2;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
