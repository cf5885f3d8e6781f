/*
 * Runs one of many small UI jobs, picked by an integer mode and applied to a target object that
 * each mode casts to its own host type. Several modes are playback polls: they read the audio or
 * video position, move slides, tracks or sentences forward, and open exercise dialogs, then repost
 * this same instance on the host's handler every 27 ms. Mode 5 polls a download's progress every
 * 200 ms until it reports 100. The other modes run once: they size a game grid, shrink a word to
 * fit, even out row heights, copy drag-area sizes, scroll a list, reset recording controls or
 * close a popup. The mode and target must match, because a wrong target type fails its cast and
 * that throwable leaves run() unchanged.
 */
package app.pay;

import app.countdown.PopupController;
import app.list.adapter.ActionDispatcher;
import app.list.adapter.AudioItem;
import app.model.CacheEntry;
import app.model.ExerciseRecord;
import app.ui.dispatch.MultiRoleHolder;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.alipay.sdk.m.c0.d;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.Dictionary;
import com.quaderel.gzyytbx.columns.diandu.DianduCallback;
import com.quaderel.gzyytbx.columns.diandu.MultiCallbackAdapter;
import com.quaderel.gzyytbx.columns.diandu.OpenItemDialogListener;
import com.quaderel.gzyytbx.columns.exercise.ExerType3Holder;
import com.quaderel.gzyytbx.columns.exercise.ExerType5TouchListener;
import com.quaderel.gzyytbx.columns.exercise.ExerType6TouchListener;
import com.quaderel.gzyytbx.columns.exercise.exerType3;
import com.quaderel.gzyytbx.columns.exercise.exerType5;
import com.quaderel.gzyytbx.columns.exercise.exerType6;
import com.quaderel.gzyytbx.columns.exercise.exerUnit;
import com.quaderel.gzyytbx.columns.games.gameLink;
import com.quaderel.gzyytbx.columns.ganhuo.AudioClickListener4;
import com.quaderel.gzyytbx.columns.ganhuo.ExerciseDialog;
import com.quaderel.gzyytbx.columns.ganhuo.FullScreenClass;
import com.quaderel.gzyytbx.columns.ganhuo.BackClickListener6;
import com.quaderel.gzyytbx.columns.ganhuo.TrackCallback;
import com.quaderel.gzyytbx.columns.ganhuo.classMain;
import com.quaderel.gzyytbx.columns.pattern.PatternItem;
import com.quaderel.gzyytbx.columns.pattern.PatternRecordListener;
import com.quaderel.gzyytbx.columns.pattern.patternFollow;
import com.quaderel.gzyytbx.columns.rhyme.rhymeMain;
import com.quaderel.gzyytbx.columns.selectBook;
import com.quaderel.gzyytbx.columns.settings.sysInfo;
import com.quaderel.gzyytbx.columns.song.SongInfo;
import com.quaderel.gzyytbx.columns.song.RecordClickListener;
import com.quaderel.gzyytbx.columns.song.songMain;
import com.quaderel.gzyytbx.columns.textbook.ScoreResultCallback;
import com.quaderel.gzyytbx.columns.textbook.TextbookOwner;
import com.quaderel.gzyytbx.columns.tingxie.DtWordOnline;
import com.quaderel.gzyytbx.columns.tingxie.WordOnlineTouchListener;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.CustomVideoView;
import com.quaderel.gzyytbx.utilitis.FileDownloader;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.ImageDownloadTask;

import java.io.File;
import java.util.Locale;

/**
 * Runnable that performs one of several UI tasks on the given target, selected by {@code mode}.
 */
public final class AddWordClickListener implements Runnable {
    /**
     * Picks the branch of run(). Values 6 to 8, and any value below 0 or above 28, reach the
     * default branch.
     */
    public final int mode;
    /**
     * Host object that the chosen branch casts to its own type. If it does not match the mode, the
     * cast throws a ClassCastException out of run().
     */
    public final Object target;

    /**
     * Both fields are final, so when a branch reposts this instance, every later run repeats the
     * same mode on the same target.
     */
    public AddWordClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // Every throwable from the branches goes through rethrow, so callers see the original
        // exception type, checked or not.
        try {
            Object holder = target;
            switch (mode) {
                case 0:
                    ((d) holder).〇8〇O0〇.finish();
                    return;
                // Mode 1 turns the target view back on.
                case 1:
                    ((View) holder).setEnabled(true);
                    return;
                case 2:
                    {
                        // Mode 2 picks a column count and cell size for the game board from its
                        // measured size. Before layout both dimensions are 0, so the sizes come
                        // out negative and itemSize ends below zero.
                        gameLink host = (gameLink) holder;
                        int screenWidth = host.gameBoard.getWidth();
                        int screenHeight = host.gameBoard.getHeight();
                        // The usable height is the board height minus loadCount and 48 dp
                        // converted to pixels.
                        int availableHeight = screenHeight - host.mainActivity.loadCount - BitmapUtils.dpToPx(host.mainActivity, 48.0F);
                        if (screenWidth > screenHeight) {
                            // Example: width 1200, height 700, loadCount 60, and 48dp = 144 px
                            // leaves 496 px. size1 = min(99, 200) = 99 and size2 = min(124, 171) =
                            // 124, so 7 at 124 px.
                            int size1 = Math.min((int) Math.floor((double) availableHeight / 5.0), (int) Math.floor((double) screenWidth / 6.0));
                            int size2 = Math.min((int) Math.floor((double) availableHeight / 4.0), (int) Math.floor((double) screenWidth / 7.0));
                            if (size2 > size1) {
                                host.columnCount = 7;
                                host.itemSize = size2;
                            } else {
                                host.columnCount = 6;
                                host.itemSize = size1;
                            }
                        } else {
                            // Portrait example: width 700, height 1200, loadCount 60 and 144 px
                            // leave 996 px. size1 = min(142, 175) = 142 and size2 = min(166, 140)
                            // = 140, so the board gets 4 columns at 142 px.
                            int size1 = Math.min((int) Math.floor((double) availableHeight / 7.0), (int) Math.floor((double) screenWidth / 4.0));
                            int size2 = Math.min((int) Math.floor((double) availableHeight / 6.0), (int) Math.floor((double) screenWidth / 5.0));
                            if (size2 > size1) {
                                host.columnCount = 5;
                                host.itemSize = size2;
                            } else {
                                host.columnCount = 4;
                                host.itemSize = size1;
                            }
                        }
                        // The stored size is one pixel below the bound computed above. For
                        // example, 124 becomes 123.
                        host.itemSize--;
                        return;
                    }
                case 3:
                    {
                        // Mode 3 is the playback poll for the rhyme player. Every path ends by
                        // posting this same instance on player.handler 27 ms later.
                        rhymeMain player = (rhymeMain) holder;
                        // A nonzero playState or a set userSeeked flag holds the poll: it only
                        // reschedules itself, and the position and seek bar are not touched.
                        if (player.playState != 0 || player.userSeeked) {
                            player.handler.postDelayed(this, 27);
                            return;
                        }
                        CustomVideoView video = player.videoView;
                        // While the video is buffering, finished or in error, or while recording
                        // or waiting for a result, the tick does nothing but reschedule.
                        if (video.buffering || video.completed || video.error || player.recordingActive || player.awaitingResult) {
                            player.handler.postDelayed(this, 27);
                            return;
                        }
                        int pos = video.getCurrentPosition();
                        // With no tracks, only the seek bar is refreshed.
                        if (player.trackCount <= 0) {
                            player.setSeekRange(video.duration, pos);
                            player.handler.postDelayed(this, 27);
                            return;
                        }
                        // While seeking is set, the poll only waits for the position to land in
                        // the current track and switches no tracks.
                        if (player.seeking) {
                            // The playing track is the first one whose end lies beyond pos.
                            // Example: ends of 2000, 5000 and 9000 ms with pos 5500 give target 2.
                            // If pos is past every end, target stays -1.
                            int target = -1;
                            for (int i = 0; i < player.trackCount; i++) {
                                double price = ((AudioItem) player.trackList.get(i)).duration;
                                // duration is the end in seconds, and a value under 0.001 means the track
                                // runs to the end of the video. The int cast truncates, so 2.5004
                                // s gives 2500 ms.
                                double end = price < 0.001 ? video.duration : (int) (price * 1000.0);
                                if (pos < end) {
                                    target = i;
                                    break;
                                }
                            }
                            // The flag clears, and the log line prints, only when the found track
                            // equals currentIndex.
                            if (player.currentIndex == target) {
                                player.seeking = false;
                                Log.i("Video", "Pos:" + pos + "Want:" + player.currentIndex + "#####NOW:" + target + "#######");
                            }
                            player.setSeekRange(video.duration, pos);
                            player.handler.postDelayed(this, 27);
                            return;
                        }
                        // Normal play looks ahead from the track after currentIndex for the last
                        // track whose threshold the position has reached.
                        int targetIndex = -1;
                        AudioItem item = null;
                        // Example: currentIndex 1, tracks 2, 3 and 4 with price 3.0, 5.0 and 8.0,
                        // and pos 6200. Tracks 2 and 3 pass and track 4 stops the scan, so
                        // targetIndex is 3 and track 2 is skipped.
                        for (int i = player.currentIndex + 1; i < player.trackCount; i++) {
                            AudioItem tmp = (AudioItem) player.trackList.get(i);
                            // Here the threshold comes from price, not from duration as in the
                            // seeking scan above, and it is scaled from seconds to ms.
                            double end = tmp.price * 1000.0;
                            if (pos < end) {
                                break;
                            }
                            item = tmp;
                            targetIndex = i;
                        }
                        if (item != null && targetIndex != player.currentIndex) {
                            // When a single track plays (trackPlaying set and continueReading
                            // clear), reaching the next track pauses the video instead. The button
                            // shows the play icon again with tag 1, and userSeeked is set, which
                            // holds the poll at its first check.
                            if (player.trackPlaying && !player.continueReading) {
                                player.trackPlaying = false;
                                player.userSeeked = true;
                                player.playButton.setImageResource(R.drawable.ic_bottom_play);
                                player.playButton.setTag(1);
                                player.videoView.pause();
                            } else {
                                Log.i("Video", "POS:" + pos + "GO:" + targetIndex + "###################");
                                // Otherwise playback moves straight to the newly reached track.
                                rhymeMain.playTrackAt(player, targetIndex);
                            }
                        }
                        player.setSeekRange(video.duration, pos);
                        player.handler.postDelayed(this, 27);
                        return;
                    }
                case 4:
                    {
                        // Mode 4 resets the rhyme recording controls through the dispatcher's
                        // holder. It does nothing once the player is stopped.
                        ActionDispatcher dispatcher = (ActionDispatcher) holder;
                        app.list.adapter.RecordClickListener listener = (app.list.adapter.RecordClickListener) dispatcher.holder;
                        rhymeMain player = listener.owner;
                        if (player.stopped) {
                            return;
                        }
                        // scoreWindowMs is passed as both arguments, in the (duration, position)
                        // order the playback poll uses.
                        player.setSeekRange(player.scoreWindowMs, player.scoreWindowMs);
                        app.list.adapter.RecordClickListener listener2 = (app.list.adapter.RecordClickListener) dispatcher.holder;
                        // The label text and icon level 1 restore the record button's idle look.
                        listener2.owner.recordText.setText("点击录音");
                        ((app.list.adapter.RecordClickListener) dispatcher.holder).owner.recordIcon.setImageLevel(1);
                        return;
                    }
                case 5:
                    {
                        // Mode 5 polls the system DownloadManager for one download and mirrors its
                        // progress into a bar and a label.
                        sysInfo host = (sysInfo) holder;
                        FileDownloader downloader = host.downloader;
                        DownloadManager.Query query = new DownloadManager.Query();
                        boolean isDone = false;
                        // The query is filtered by downloadId, so the cursor holds the rows for
                        // that download only.
                        query.setFilterById(downloader.downloadId);
                        Cursor cursor = downloader.downloadManager.query(query);
                        if (cursor.moveToFirst()) {
                            while (true) {
                                // The "total_size" and "bytes_so_far" columns are the
                                // DownloadManager byte counts. The total can be -1 until it is
                                // known.
                                long totalSize = cursor.getLong(cursor.getColumnIndex("total_size"));
                                long currentSize = cursor.getLong(cursor.getColumnIndex("bytes_so_far"));
                                int progress = 0;
                                // The guard keeps progress at 0 while the total is unknown or
                                // zero, which also avoids a division by zero.
                                if (totalSize > 0) {
                                    // The product is a long, so large files don't overflow.
                                    // Example: 3,000,000 of 12,000,000 bytes gives 300,000,000 /
                                    // 12,000,000 = 25, shown as "%d%%" with 25.
                                    progress = (int) ((currentSize * 100) / totalSize);
                                }
                                host.progressBar.setProgress(progress);
                                String progressText = String.format(Locale.CHINESE, "进度：%d%%", progress);
                                host.progressText.setText(progressText);
                                // isDone is set only when some row reports exactly 100.
                                if (progress == 100) {
                                    isDone = true;
                                }
                                // The rows are walked until isLast. moveToFirst failing on an
                                // empty cursor skips the loop.
                                if (cursor.isLast()) {
                                    break;
                                }
                                cursor.moveToNext();
                            }
                        }
                        cursor.close();
                        // An empty cursor or progress under 100 schedules another poll on
                        // progressView 200 ms later. Only a finished download ends the loop.
                        if (!isDone) {
                            host.progressView.postDelayed(this, 200);
                            return;
                        }
                        return;
                    }
                case 9:
                    // Mode 9 shrinks tvWord until its text fits on one line of its parent. The
                    // parent must be a LinearLayout or the cast throws.
                    Dictionary dictionaryHost = (Dictionary) holder;
                    TextView textView = dictionaryHost.tvWord;
                    LinearLayout parent = (LinearLayout) textView.getParent();
                    // The room is the parent width minus the paddings of both the parent and the
                    // text view. Example: 720 − 16 − 16 − 8 − 8 = 672 px.
                    float availableWidth = (float) parent.getWidth() - (float) parent.getPaddingLeft() - (float) parent.getPaddingRight() - (float) textView.getPaddingLeft() - (float) textView.getPaddingRight();
                    float textSize = textView.getTextSize();
                    // Shrink the text in 2px steps until it fits the available width
                    do {
                        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches the pixel value from
                        // getTextSize. The first pass reapplies the current size, so text that
                        // already fits is left as it is.
                        textView.setTextSize(0, textSize);
                        textSize -= 2.0F;
                        // This is the lower bound. Starting from 40 px, the smallest size applied
                        // is 4 px: after 4 is set, the next value is 2, and the loop breaks.
                        if (textSize <= 2.0F) {
                            break;
                        }
                    } while (textView.getPaint().measureText(textView.getText().toString()) > availableWidth);
                    return;
                case 10:
                    {
                        // Mode 10 gives the dialog list focus and scrolls it to the top.
                        DianduCallback cb = (DianduCallback) holder;
                        cb.main.dialogList.requestFocusFromTouch();
                        // The sentence list scrolls back to its first row.
                        cb.main.dialogList.setSelection(0);
                        return;
                    }
                case 11:
                    {
                        // Mode 11 needs host.secondary to be an OpenItemDialogListener. It focuses
                        // that listener's list and selects the listener's itemIndex.
                        MultiRoleHolder host = (MultiRoleHolder) holder;
                        OpenItemDialogListener listener = (OpenItemDialogListener) host.secondary;
                        ((OpenItemDialogListener) host.secondary).parent.dialogList.requestFocusFromTouch();
                        // The sentence list scrolls to the row the listener opened.
                        int cursorPos = listener.itemIndex;
                        listener.parent.dialogList.setSelection(cursorPos);
                        return;
                    }
                case 12:
                    {
                        // Mode 12 copies dragLayout's height into questionCount and its width into
                        // pendingIndex. Views report 0 for both until they are laid out, so this
                        // only gives real sizes after layout.
                        exerType3 host = (exerType3) holder;
                        host.questionCount = host.dragLayout.getHeight();
                        host.pendingIndex = host.dragLayout.getWidth();
                        return;
                    }
                case 13:
                    {
                        // Mode 13 does the same copy as mode 12, reached through the holder's
                        // owner.
                        ExerType3Holder listener = (ExerType3Holder) holder;
                        exerType3 typeHost = listener.owner;
                        typeHost.questionCount = typeHost.dragLayout.getHeight();
                        ((ExerType3Holder) holder).owner.pendingIndex = ((ExerType3Holder) holder).owner.dragLayout.getWidth();
                        return;
                    }
                case 14:
                    {
                        // Mode 14 repeats mode 13 exactly.
                        ExerType3Holder listener = (ExerType3Holder) holder;
                        exerType3 typeHost = listener.owner;
                        typeHost.questionCount = typeHost.dragLayout.getHeight();
                        ((ExerType3Holder) holder).owner.pendingIndex = ((ExerType3Holder) holder).owner.dragLayout.getWidth();
                        return;
                    }
                case 15:
                    {
                        // Mode 15 copies dragArea's height into exerIndex and its width into
                        // pageOffset on the owner. The values are 0 before layout.
                        ExerType5TouchListener listener = (ExerType5TouchListener) holder;
                        exerType5 typeHost = listener.owner;
                        typeHost.exerIndex = typeHost.dragArea.getHeight();
                        ((ExerType5TouchListener) holder).owner.pageOffset = ((ExerType5TouchListener) holder).owner.dragArea.getWidth();
                        return;
                    }
                case 16:
                    {
                        // Mode 16 repeats mode 15 exactly.
                        ExerType5TouchListener listener = (ExerType5TouchListener) holder;
                        exerType5 typeHost = listener.owner;
                        typeHost.exerIndex = typeHost.dragArea.getHeight();
                        ((ExerType5TouchListener) holder).owner.pageOffset = ((ExerType5TouchListener) holder).owner.dragArea.getWidth();
                        return;
                    }
                case 17:
                    {
                        // Mode 17 copies the exerType6 drag layout's height into score and its
                        // width into answered.
                        ExerType6TouchListener listener = (ExerType6TouchListener) holder;
                        exerType6 typeHost = listener.owner;
                        typeHost.score = typeHost.dragLayout.getHeight();
                        ((ExerType6TouchListener) holder).owner.answered = ((ExerType6TouchListener) holder).owner.dragLayout.getWidth();
                        return;
                    }
                case 18:
                    {
                        // Mode 18 needs the target to be an exerUnit. Clearing the field after
                        // dismiss makes a repeated run do nothing.
                        HostFragment host = (exerUnit) holder;
                        if (host.popupWindow != null) {
                            host.popupWindow.dismiss();
                            host.popupWindow = null;
                        }
                        return;
                    }
                case 19:
                    {
                        // Mode 19 is the full-screen lesson poll. lessonType 0 drives an audio
                        // player with timed slide images, and any other value drives the video
                        // view. Every path reposts this instance on host.handler after 27 ms.
                        FullScreenClass host = (FullScreenClass) holder;
                        int position;
                        if (host.lessonType == 0) {
                            // While videoPrepared or wasPlaying is set, nothing moves forward and
                            // the tick only reschedules itself.
                            if (host.videoPrepared || host.wasPlaying) {
                                host.handler.postDelayed(this, 27);
                                return;
                            }
                            position = host.audioPlayer.getCurrentPosition();
                            // currentSlideIndex points at the next slide, and currentSlideEndTime
                            // holds that slide's time. Example: index 1 with time 4000 and
                            // position 4100 shows entry 1, then sets the index to 2 and the time
                            // to entry 2's time.
                            if (position > host.currentSlideEndTime && host.slideList != null) {
                                CacheEntry currentEntry = (CacheEntry) host.slideList.get(host.currentSlideIndex);
                                // Comparing paths stops the same image from loading on every 27 ms
                                // tick. The path is stored before the file check, so a pending
                                // download is not started twice.
                                if (host.currentSlidePath == null || !host.currentSlidePath.equals(host.basePath + currentEntry.fileName)) {
                                    host.currentSlidePath = host.basePath + currentEntry.fileName;
                                    File slideFile = new File(host.currentSlidePath);
                                    if (slideFile.exists()) {
                                        host.slideImageView.setImageURI(Uri.fromFile(slideFile));
                                    } else {
                                        // A missing file is downloaded from the entry's url to the
                                        // slide path on the shared cached executor. The callback
                                        // adapter gets mode 6 and this runnable.
                                        new ImageDownloadTask(new MultiCallbackAdapter(6, this)).executeOnExecutor(HttpRequestTask.cachedExecutor, new String[]{currentEntry.url, host.currentSlidePath});
                                    }
                                    // On the last slide the index and end time stay put. The
                                    // position keeps passing the end, but the path check blocks
                                    // any reload.
                                    if (host.currentSlideIndex + 1 < host.slideList.size()) {
                                        host.currentSlideIndex++;
                                        host.currentSlideEndTime = ((CacheEntry) host.slideList.get(host.currentSlideIndex)).time;
                                    }
                                }
                            }
                        } else {
                            // In video mode, buffering, errors and the same hold flags also only
                            // reschedule the tick.
                            if (host.videoView.buffering || host.videoPrepared || host.videoView.error || host.wasPlaying) {
                                host.handler.postDelayed(this, 27);
                                return;
                            }
                            position = host.videoView.getCurrentPosition();
                        }
                        // An exercise opens when the position passes nextExerciseTime, the list
                        // exists, the index is not negative, no dialog is open (parentPage is
                        // null) and the index is within the list. Playback is paused first.
                        if (position > host.nextExerciseTime && host.exerciseList != null && host.nextExerciseIndex >= 0) {
                            // While a dialog is open this check fails, so later ticks open no
                            // second dialog and leave the index unchanged.
                            if (host.parentPage == null && host.nextExerciseIndex < host.exerciseList.size()) {
                                if (host.lessonType == 0) {
                                    host.audioPlayer.pause();
                                } else {
                                    // The video position is saved in pausedPosition before
                                    // pausing.
                                    host.pausedPosition = host.videoView.getCurrentPosition();
                                    host.videoView.pause();
                                }
                                ExerciseRecord exercise = (ExerciseRecord) host.exerciseList.get(host.nextExerciseIndex);
                                BackClickListener6 callback = new BackClickListener6(host);
                                // The dialog gets the host, the exercise, a BackClickListener6 for
                                // the host, and the value 1.
                                host.parentPage = new ExerciseDialog(host, exercise, callback, 1);
                                host.parentPage.show();
                            }
                        } else if (position > host.nextExerciseTime && host.exerciseList != null) {
                            host.nextExerciseIndex++;
                            if (host.nextExerciseIndex < host.exerciseList.size() && host.nextExerciseIndex >= 0) {
                                host.nextExerciseTime = ((ExerciseRecord) host.exerciseList.get(host.nextExerciseIndex)).startTime;
                            }
                        }
                        // The time display is refreshed with pendingSeekTime and the current
                        // position on every tick that gets this far.
                        FullScreenClass.updateTimeDisplay(host, host.pendingSeekTime, position);
                        host.handler.postDelayed(this, 27);
                        return;
                    }
                case 20:
                    {
                        // Mode 20 copies the quiz dragLayer's height into spacing and its width
                        // into lastIndex. Both are 0 before layout.
                        AudioClickListener4 listener = (AudioClickListener4) holder;
                        ExerciseDialog exType1 = listener.quiz;
                        exType1.spacing = exType1.dragLayer.getHeight();
                        ((AudioClickListener4) holder).quiz.lastIndex = ((AudioClickListener4) holder).quiz.dragLayer.getWidth();
                        return;
                    }
                case 21:
                    {
                        // Mode 21 is the same poll for the lesson screen. loading and
                        // fullScreenMode are its hold flags, mainHandler runs the 27 ms repost,
                        // and slideItems holds the exercises.
                        classMain host = (classMain) holder;
                        int position;
                        if (host.lessonType == 0) {
                            if (host.loading || host.fullScreenMode) {
                                host.mainHandler.postDelayed(this, 27);
                                return;
                            }
                            position = host.audioPlayer.getCurrentPosition();
                            // The index must still be inside audioItems, so once it passes the
                            // last entry no more images are shown.
                            if (position > host.currentAudioTime && host.audioItems != null && host.currentAudioIndex < host.audioItems.size()) {
                                CacheEntry currentEntry = (CacheEntry) host.audioItems.get(host.currentAudioIndex);
                                // Loads each image once. The index then stands one past the entry
                                // shown, past the last one too, as ◀ and ▶ read it.
                                if (host.currentImagePath == null || !host.currentImagePath.equals(host.baseUrl + currentEntry.fileName)) {
                                    host.currentImagePath = host.baseUrl + currentEntry.fileName;
                                    File imgFile = new File(host.currentImagePath);
                                    if (imgFile.exists()) {
                                        host.slide_image.setImageURI(Uri.fromFile(imgFile));
                                    } else {
                                        new ImageDownloadTask(new MultiCallbackAdapter(10, this)).executeOnExecutor(HttpRequestTask.cachedExecutor, new String[]{currentEntry.url, host.currentImagePath});
                                    }
                                    // The index moves forward even at the last entry. Only the
                                    // time update needs a next entry.
                                    host.currentAudioIndex++;
                                    if (host.currentAudioIndex < host.audioItems.size()) {
                                        host.currentAudioTime = ((CacheEntry) host.audioItems.get(host.currentAudioIndex)).time;
                                    }
                                }
                            }
                        } else {
                            // In video mode, buffering and errors on video_play also hold the
                            // poll.
                            if (host.video_play.buffering || host.loading || host.video_play.error || host.fullScreenMode) {
                                host.mainHandler.postDelayed(this, 27);
                                return;
                            }
                            position = host.video_play.getCurrentPosition();
                        }
                        // As in mode 19, a dialog opens only while currentSlide is null and the
                        // index is in range, so a dialog that is already open is not replaced.
                        if (position > host.currentSlideTime && host.slideItems != null && host.currentSlideIndex >= 0) {
                            if (host.currentSlide == null && host.currentSlideIndex < host.slideItems.size()) {
                                if (host.lessonType == 0) {
                                    host.audioPlayer.pause();
                                } else {
                                    host.savedPosition = host.video_play.getCurrentPosition();
                                    host.video_play.pause();
                                }
                                ExerciseRecord exercise = (ExerciseRecord) host.slideItems.get(host.currentSlideIndex);
                                TrackCallback callback = new TrackCallback(host);
                                // This dialog is built on mainActivity with the value 0, while
                                // mode 19 passes its host and 1.
                                host.currentSlide = new ExerciseDialog(host.mainActivity, exercise, callback, 0);
                                host.currentSlide.show();
                            }
                        } else if (position > host.currentSlideTime && host.slideItems != null) {
                            host.currentSlideIndex++;
                            if (host.currentSlideIndex < host.slideItems.size() && host.currentSlideIndex >= 0) {
                                host.currentSlideTime = ((ExerciseRecord) host.slideItems.get(host.currentSlideIndex)).startTime;
                            }
                        }
                        // The time labels are refreshed with the host's duration and the current
                        // position.
                        host.updateTimeLabels(host.duration, position);
                        host.mainHandler.postDelayed(this, 27);
                        return;
                    }
                case 22:
                    {
                        // Mode 22 follows mode 3 for the pattern screen. trackState and
                        // recordingPending hold the poll, and PatternItem carries the track times.
                        patternFollow host = (patternFollow) holder;
                        if (host.trackState != 0 || host.recordingPending) {
                            host.handler.postDelayed(this, 27);
                            return;
                        }
                        CustomVideoView video = host.videoView;
                        // wasPlaying counts as a hold here, along with the video's own buffering,
                        // completed and error flags.
                        if (video.buffering || video.completed || video.error || host.wasPlaying) {
                            host.handler.postDelayed(this, 27);
                            return;
                        }
                        int pos = video.getCurrentPosition();
                        if (host.trackCount <= 0) {
                            host.updateTimeDisplay(video.duration, pos);
                            host.handler.postDelayed(this, 27);
                            return;
                        }
                        // While isPlaying is set, the scan waits for the position to fall inside
                        // currentIndex and then clears the flag. The ends follow the same seconds
                        // rule as mode 3.
                        if (host.isPlaying) {
                            int target = -1;
                            for (int i = 0; i < host.trackCount; i++) {
                                double price = ((PatternItem) host.trackItems.get(i)).duration;
                                double end = price < 0.001 ? video.duration : (int) (price * 1000.0);
                                if (pos < end) {
                                    target = i;
                                    break;
                                }
                            }
                            if (host.currentIndex == target) {
                                host.isPlaying = false;
                                Log.i("Video", "Pos:" + pos + "Want:" + host.currentIndex + "#####NOW:" + target + "#######");
                            }
                            host.updateTimeDisplay(video.duration, pos);
                            host.handler.postDelayed(this, 27);
                            return;
                        }
                        int targetIndex = -1;
                        PatternItem item = null;
                        // The look-ahead uses startTime × 1000 as each later item's threshold and
                        // keeps the last one reached. Example: starts of 3.0 and 5.0 s with pos
                        // 4000 pick the first.
                        for (int i = host.currentIndex + 1; i < host.trackCount; i++) {
                            PatternItem tmp = (PatternItem) host.trackItems.get(i);
                            double end = tmp.startTime * 1000.0;
                            if (pos < end) {
                                break;
                            }
                            item = tmp;
                            targetIndex = i;
                        }
                        if (item != null && targetIndex != host.currentIndex) {
                            // In single-item mode the video pauses, and setting recordingPending
                            // holds the poll at its first check from the next tick on.
                            if (host.trackActive && !host.readTextContinue) {
                                host.trackActive = false;
                                host.recordingPending = true;
                                host.playButton.setImageResource(R.drawable.ic_bottom_play);
                                host.playButton.setTag(1);
                                host.videoView.pause();
                            } else {
                                Log.i("Video", "POS:" + pos + "GO:" + targetIndex + "###################");
                                // Otherwise the reached item starts through playTrack.
                                patternFollow.playTrack(host, targetIndex);
                            }
                        }
                        host.updateTimeDisplay(video.duration, pos);
                        host.handler.postDelayed(this, 27);
                        return;
                    }
                case 23:
                    {
                        // Mode 23 resets the pattern recording controls. Unlike modes 4 and 26, it
                        // has no stopped check.
                        ActionDispatcher dispatcher = (ActionDispatcher) holder;
                        PatternRecordListener listener = (PatternRecordListener) dispatcher.holder;
                        // scoreWindow is passed as both the duration and the position.
                        listener.owner.updateTimeDisplay(listener.owner.scoreWindow, listener.owner.scoreWindow);
                        ((PatternRecordListener) dispatcher.holder).owner.recordText.setText("点击录音");
                        ((PatternRecordListener) dispatcher.holder).owner.recordIcon.setImageLevel(1);
                        return;
                    }
                case 24:
                    {
                        // Mode 24 gives the text views in each row of baseLayout the height of the
                        // row's tallest text view. Every child of baseLayout must be a
                        // LinearLayout, or the cast throws.
                        selectBook host = (selectBook) holder;
                        for (int i = 0; i < host.baseLayout.getChildCount(); i++) {
                            LinearLayout row = (LinearLayout) host.baseLayout.getChildAt(i);
                            int maxHeight = 0;
                            for (int j = 0; j < row.getChildCount(); j++) {
                                if (row.getChildAt(j) instanceof TextView) {
                                    TextView childView = (TextView) row.getChildAt(j);
                                    // The first pass only measures. Example: heights of 80, 120
                                    // and 100 px give maxHeight 120.
                                    maxHeight = childView.getHeight() > maxHeight ? childView.getHeight() : maxHeight;
                                }
                            }
                            for (int k = 0; k < row.getChildCount(); k++) {
                                if (row.getChildAt(k) instanceof TextView) {
                                    TextView childView = (TextView) row.getChildAt(k);
                                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) childView.getLayoutParams();
                                    // Only shorter views grow; none shrink. Both the layout params
                                    // and setHeight are set to the same value.
                                    if (maxHeight > childView.getHeight()) {
                                        params.height = maxHeight;
                                        childView.setLayoutParams(params);
                                        childView.setHeight(maxHeight);
                                    }
                                }
                            }
                            // Turning off baseline alignment lets views of different heights in a
                            // row line up by their tops instead of by their text baselines.
                            row.setBaselineAligned(false);
                        }
                        return;
                    }
                case 25:
                    {
                        // Mode 25 follows mode 3 for the song screen. playState and scoreShown
                        // hold the poll, and sentences takes the place of tracks.
                        songMain host = (songMain) holder;
                        if (host.playState != 0 || host.scoreShown) {
                            host.handler.postDelayed(this, 27);
                            return;
                        }
                        CustomVideoView video = host.videoView;
                        // hasStudied and resultPending also hold the poll, along with the video's
                        // buffering, completed and error flags.
                        if (video.buffering || video.completed || video.error || host.hasStudied || host.resultPending) {
                            host.handler.postDelayed(this, 27);
                            return;
                        }
                        int pos = video.getCurrentPosition();
                        if (host.sentenceCount <= 0) {
                            host.updateTimeDisplay(video.duration, pos);
                            host.handler.postDelayed(this, 27);
                            return;
                        }
                        // While seeking is set, the first sentence whose end lies beyond pos must
                        // equal currentIndex before the flag clears.
                        if (host.seeking) {
                            int target = -1;
                            for (int i = 0; i < host.sentenceCount; i++) {
                                double price = ((SongInfo) host.sentences.get(i)).duration;
                                double end = price < 0.001 ? video.duration : (int) (price * 1000.0);
                                if (pos < end) {
                                    target = i;
                                    break;
                                }
                            }
                            if (host.currentIndex == target) {
                                host.seeking = false;
                                Log.i("Video", "Pos:" + pos + "Want:" + host.currentIndex + "#####NOW:" + target + "#######");
                            }
                            host.updateTimeDisplay(video.duration, pos);
                            host.handler.postDelayed(this, 27);
                            return;
                        }
                        int targetIndex = -1;
                        SongInfo item = null;
                        // The look-ahead uses each sentence's startTime in seconds × 1000 and
                        // keeps the last one reached before the first one still ahead.
                        for (int i = host.currentIndex + 1; i < host.sentenceCount; i++) {
                            SongInfo tmp = (SongInfo) host.sentences.get(i);
                            double end = tmp.startTime * 1000.0;
                            if (pos < end) {
                                break;
                            }
                            item = tmp;
                            targetIndex = i;
                        }
                        if (item != null && targetIndex != host.currentIndex) {
                            // When one sentence plays alone, reaching the next pauses the video
                            // and sets scoreShown, which holds the poll. Otherwise playSentence
                            // moves on.
                            if (host.trackPlaying && !host.readTextContinue) {
                                host.trackPlaying = false;
                                host.scoreShown = true;
                                host.playButton.setImageResource(R.drawable.ic_bottom_play);
                                host.playButton.setTag(1);
                                host.videoView.pause();
                            } else {
                                Log.i("Video", "POS:" + pos + "GO:" + targetIndex + "###################");
                                songMain.playSentence(host, targetIndex);
                            }
                        }
                        host.updateTimeDisplay(video.duration, pos);
                        host.handler.postDelayed(this, 27);
                        return;
                    }
                case 26:
                    {
                        // Mode 26 resets the song recording controls through the dispatcher's
                        // holder.
                        ActionDispatcher dispatcher = (ActionDispatcher) holder;
                        RecordClickListener listener = (RecordClickListener) dispatcher.holder;
                        songMain host = listener.owner;
                        // A stopped song screen is left as it is.
                        if (host.stopped) {
                            return;
                        }
                        // shieldDelayMs is passed as both the duration and the position.
                        host.updateTimeDisplay(host.shieldDelayMs, host.shieldDelayMs);
                        RecordClickListener listener2 = (RecordClickListener) dispatcher.holder;
                        listener2.owner.recordText.setText("点击录音");
                        ((RecordClickListener) dispatcher.holder).owner.recordImage.setImageLevel(1);
                        return;
                    }
                case 27:
                    {
                        // Mode 27 closes and clears the owner's popup, so a second run does
                        // nothing.
                        ScoreResultCallback listener = (ScoreResultCallback) holder;
                        if (listener.owner.popupWindow != null) {
                            listener.owner.popupWindow.dismiss();
                            listener.owner.popupWindow = null;
                        }
                        return;
                    }
                case 28:
                    {
                        // Mode 28 needs host.payload to be a TextbookOwner.
                        PopupController host = (PopupController) holder;
                        TextbookOwner textbookOwner = (TextbookOwner) host.payload;
                        // While the owner is not stopped, the progress label takes the end-time
                        // label's text, and the seek bar moves to durationMillis, so both read as
                        // finished.
                        if (!textbookOwner.owner.stopped) {
                            textbookOwner.owner.progressTimeView.setText(textbookOwner.owner.endTimeView.getText());
                            ((TextbookOwner) host.payload).owner.audioSeekBar.setProgress(((TextbookOwner) host.payload).owner.durationMillis);
                        }
                        return;
                    }
                default:
                    {
                        // The default branch serves modes 6 to 8 and any mode outside 0 to 28. It
                        // needs a WordOnlineTouchListener as the target.
                        DtWordOnline host = ((WordOnlineTouchListener) holder).online;
                        host.playStep = 0;
                        // playStep goes back to 0, and the record after the current one (index +
                        // 1) plays, with true passed as the last argument.
                        DtWordOnline.playItem(host, host.currentRecord.index + 1, true);
                        return;
                    }
            }
        } catch (Throwable throwable) {
            // The throw keyword only satisfies the compiler, because rethrow never returns.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // T is inferred as RuntimeException at the call site, and the cast is erased, so a checked
        // throwable passes through without being wrapped or declared.
        throw (T) th;
    }
}
