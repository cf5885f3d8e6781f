/*
 * Routes the three SeekBar listener callbacks to one of ten playback pages, chosen by the integer
 * kind given at construction, with target cast to that page's class. For most pages, drag start
 * sets a page flag when the player is usable, progress changes refresh the page's time display,
 * and drag end seeks only if that flag is still set, then moves the highlighted list row or slide
 * to the new position. Kinds 1 and 6 turn progress into a formatted time label and, on release,
 * seek their media player to an offset position. Kind 7 and the default seek on every user change
 * as a percentage and hold back their control-hiding task during the drag. The framework's call
 * order of start, changes, then stop is what links the flag set in onStartTrackingTouch to the
 * seek in onStopTrackingTouch.
 */
package app.list.adapter;

import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.ImageDownloadTask;
import adapter.ItemAdapter;
import app.model.CacheEntry;

/**
 * 处理 SeekBar 的 onProgressChanged / onStartTrackingTouch / onStopTrackingTouch 回调,
 * 按 kind 分派到对应页面.
 */
public final class SeekBarDispatcher implements android.widget.SeekBar.OnSeekBarChangeListener {
    /**
     * Selects the page. Values 0 to 8 each have their own branch in each of the three callbacks,
     * and any other value, negative ones included, goes to the default branch for
     * FilmPlayPortrait.
     */
    public final int kind;
    /**
     * Must be an instance of the class that kind selects. Each callback casts it without checking,
     * so a mismatch throws ClassCastException on the first callback rather than at construction.
     */
    public final Object target;
    public SeekBarDispatcher(int kind, Object target) { this.kind = kind; this.target = target; }

    /**
     * Fires for user drags and for programmatic progress changes alike. Only kind 7 and the
     * default look at fromUser, so the other pages refresh their time labels even when playback
     * code moves the bar.
     */
    @Override
    public final void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
        switch (kind) {
            // The player must exist, be unreleased and have playState 0, otherwise the label is
            // left as it is. setSeekRange gets the full duration plus the current progress, in the
            // same order as updateTimeDisplay in kinds 4 and 5.
            case 0: {
                        com.quaderel.gzyytbx.columns.rhyme.rhymeMain g = (com.quaderel.gzyytbx.columns.rhyme.rhymeMain) target;
                        if (g.videoView.player != null && g.playState == 0 && !g.videoView.released)
                            g.setSeekRange(g.videoView.duration, progress);
                    } return;
            case 1: {
                // Progress is in milliseconds. For 75321: totalSeconds is 75, minutes is 1,
                // seconds is 75 - 60 = 15 and the remainder is 321, giving "1:15.321". Minutes are
                // not wrapped at 60, so 3723000 prints "62:03.000".
                int totalSeconds = progress / 1000;
                int minutes = totalSeconds / 60;
                int msRemainder = progress % 1000;
                String timeStr = String.format(java.util.Locale.CHINESE,
                        "%d:%02d.%03d", minutes, totalSeconds - minutes * 60, msRemainder);
                ((com.quaderel.gzyytbx.columns.listening.listeningMain) target).progressText.setText(timeStr);
            } return;
            case 2: {
                com.quaderel.gzyytbx.columns.ganhuo.FullScreenClass g = (com.quaderel.gzyytbx.columns.ganhuo.FullScreenClass) target;
                // lessonType 0 passes without any player check, matching the audio path taken on
                // release. Other lesson types need a live, unreleased videoView.
                if (g.lessonType == 0 || (g.videoView.player != null && !g.videoView.released))
                    com.quaderel.gzyytbx.columns.ganhuo.FullScreenClass.updateTimeDisplay(g, g.pendingSeekTime, progress);
            } return;
            case 3: {
                com.quaderel.gzyytbx.columns.ganhuo.classMain g = (com.quaderel.gzyytbx.columns.ganhuo.classMain) target;
                // Same gate as kind 2, for classMain and its video_play view.
                if (g.lessonType == 0 || (g.video_play.player != null && !g.video_play.released))
                    g.updateTimeLabels(g.duration, progress);
            } return;
            case 4: {
                // Kinds 4, 5 and 8 use the same gate as kind 0, with trackState, playState and
                // playMode in turn as the state that must be 0.
                com.quaderel.gzyytbx.columns.pattern.patternFollow g = (com.quaderel.gzyytbx.columns.pattern.patternFollow) target;
                if (g.videoView.player != null && g.trackState == 0 && !g.videoView.released)
                    g.updateTimeDisplay(g.videoView.duration, progress);
            } return;
            case 5: {
                com.quaderel.gzyytbx.columns.song.songMain g = (com.quaderel.gzyytbx.columns.song.songMain) target;
                if (g.videoView.player != null && g.playState == 0 && !g.videoView.released)
                    g.updateTimeDisplay(g.videoView.duration, progress);
            } return;
            case 6: {
                // Same millisecond formatting as kind 1, written to TextbookMain's label instead.
                int totalSeconds = progress / 1000;
                int minutes = totalSeconds / 60;
                int msRemainder = progress % 1000;
                String timeStr = String.format(java.util.Locale.CHINESE,
                        "%d:%02d.%03d", minutes, totalSeconds - minutes * 60, msRemainder);
                ((com.quaderel.gzyytbx.columns.textbook.TextbookMain) target).progressTimeView.setText(timeStr);
            } return;
            case 7: {
                com.quaderel.gzyytbx.columns.video.FilmPlayOnActivity g = (com.quaderel.gzyytbx.columns.video.FilmPlayOnActivity) target;
                // Progress is read as a percentage of getDuration(). For a 200000 ms video at
                // progress 50, the seek target is 200000 * 50 / 100 = 100000 ms. The seek happens
                // on every user step during the drag, not only on release.
                if (fromUser) { int d = g.videoView.getDuration(); int s = (d * progress) / 100; g.videoView.seekTo(s); }
            } return;
            case 8: {
                com.quaderel.gzyytbx.columns.video.videoMain g = (com.quaderel.gzyytbx.columns.video.videoMain) target;
                if (g.videoView.player != null && g.playMode == 0 && !g.videoView.released)
                    g.setupSeekBar(g.videoView.duration, progress);
            } return;
            default: {
                com.quaderel.gzyytbx.columns.wordvideo.FilmPlayPortrait g = (com.quaderel.gzyytbx.columns.wordvideo.FilmPlayPortrait) target;
                // Same percentage seek as kind 7.
                if (fromUser) { int d = g.videoView.getDuration(); int s = (d * progress) / 100; g.videoView.seekTo(s); }
            } return;
        }
    }

    /**
     * Each page gets a flag at drag start: recordingActive, wasPlaying, fullScreenMode, hasStudied or
     * forceReload. onStopTrackingTouch seeks only when it finds that flag set, and then clears it.
     * Kinds 1 and 6 stop playback instead, and kind 7 and the default keep the controls on screen.
     */
    @Override public final void onStartTrackingTouch(android.widget.SeekBar seekBar) {
        switch (kind) {
            case 0: {
                        com.quaderel.gzyytbx.columns.rhyme.rhymeMain g = (com.quaderel.gzyytbx.columns.rhyme.rhymeMain) target;
                        // The flag is set only when the player is usable, so a drag that starts on
                        // a released player is also ignored at release.
                        if (g.videoView.player != null && g.playState == 0 && !g.videoView.released)
                            g.recordingActive = true;
                    } return;
            // Kind 1 sets no flag, so its release handler seeks every time it is called.
            case 1: com.quaderel.gzyytbx.columns.listening.listeningMain.stopPlayback((com.quaderel.gzyytbx.columns.listening.listeningMain) target); return;
            case 2: {
                        com.quaderel.gzyytbx.columns.ganhuo.FullScreenClass g = (com.quaderel.gzyytbx.columns.ganhuo.FullScreenClass) target;
                        if (g.lessonType == 0 || (g.videoView.player != null && !g.videoView.released))
                            g.wasPlaying = true;
                    } return;
            case 3: {
                        com.quaderel.gzyytbx.columns.ganhuo.classMain g = (com.quaderel.gzyytbx.columns.ganhuo.classMain) target;
                        if (g.lessonType == 0 || (g.video_play.player != null && !g.video_play.released))
                            g.fullScreenMode = true;
                    } return;
            case 4: {
                        com.quaderel.gzyytbx.columns.pattern.patternFollow g = (com.quaderel.gzyytbx.columns.pattern.patternFollow) target;
                        if (g.videoView.player != null && g.trackState == 0 && !g.videoView.released)
                            g.wasPlaying = true;
                    } return;
            case 5: {
                        com.quaderel.gzyytbx.columns.song.songMain g = (com.quaderel.gzyytbx.columns.song.songMain) target;
                        if (g.videoView.player != null && g.playState == 0 && !g.videoView.released)
                            g.hasStudied = true;
                    } return;
            case 6: ((com.quaderel.gzyytbx.columns.textbook.TextbookMain) target).stopPlayback(); return;
            case 7: {
                com.quaderel.gzyytbx.columns.video.FilmPlayOnActivity g =
                        (com.quaderel.gzyytbx.columns.video.FilmPlayOnActivity) target;
                // Cancels the pending hide so the controls stay visible while dragging.
                // onStopTrackingTouch posts the task again.
                g.hideHandler.removeCallbacks(g.hideControlsTask);
            } return;
            case 8: {
                        com.quaderel.gzyytbx.columns.video.videoMain g = (com.quaderel.gzyytbx.columns.video.videoMain) target;
                        if (g.videoView.player != null && g.playMode == 0 && !g.videoView.released)
                            g.forceReload = true;
                    } return;
            default: {
                com.quaderel.gzyytbx.columns.wordvideo.FilmPlayPortrait g = (com.quaderel.gzyytbx.columns.wordvideo.FilmPlayPortrait) target;
                g.hideHandler.removeCallbacks(g.hideControlsTask);
            } return;
        }
    }

    /**
     * Reads the final position from seekBar.getProgress() rather than the last progress callback
     * value. For kinds 0, 2, 3, 4, 5 and 8, a release without a matching flag set at drag start
     * does nothing.
     */
    @Override public final void onStopTrackingTouch(android.widget.SeekBar seekBar) {
        switch (kind) {
            case 0: {
                        com.quaderel.gzyytbx.columns.rhyme.rhymeMain g = (com.quaderel.gzyytbx.columns.rhyme.rhymeMain) target;
                        // The player checks are repeated because the player's state can change
                        // between drag start and release. The flag is cleared only when the seek
                        // goes ahead, so a released player leaves recordingActive set.
                        if (g.recordingActive && g.videoView.player != null && g.playState == 0 && !g.videoView.released) {
                            g.recordingActive = false;
                            int seekPos = seekBar.getProgress();
                            if (g.trackCount > 0) {
                                AudioItem match = null;
                                int matchIdx = -1;
                                // Linear scan for the first track whose boundary lies past
                                // seekPos. Each item's duration is read as seconds and scaled to
                                // ms, and a value under 0.001 is replaced by the whole video
                                // duration. With durations 2.5 and 5.0 the boundaries are 2500 and
                                // 5000, so seekPos 3000 picks index 1, while seekPos 6000 matches
                                // nothing and leaves the selection unchanged.
                                for (int i = 0; i < g.trackCount; i++) {
                                    AudioItem item = (AudioItem) g.trackList.get(i);
                                    double st = item.duration;
                                    int stMs = st < 0.001 ? g.videoView.duration : (int)(st * 1000.0);
                                    if (seekPos < stMs) { match = item; matchIdx = i; break; }
                                }
                                // The button is switched to the pause icon and tagged 0 before
                                // seeking, whether or not a new track is matched.
                                g.playButton.setImageResource(com.quaderel.gzyytbx.R.drawable.ic_pause);
                                g.playButton.setTag(0);
                                g.videoView.seekTo(seekPos);
                                // The list is touched only when the match differs from the current
                                // track. The old row's locked flag is cleared first, behind a
                                // bounds check because currentIndex may be -1, which keeps at most
                                // one item locked through this path.
                                if (match != null && matchIdx != g.currentIndex) {
                                    g.seeking = true;
                                    if (g.currentIndex >= 0 && g.currentIndex < g.trackCount) {
                                        AudioItem oldItem = (AudioItem) g.trackList.get(g.currentIndex);
                                        if (oldItem != null && oldItem.locked) oldItem.locked = false;
                                    }
                                    g.currentIndex = matchIdx;
                                    match.locked = true;
                                    g.trackListView.setSelectionFromTop(matchIdx, 0);
                                    ItemAdapter adapter = g.trackAdapter;
                                    adapter.selectedPosition = g.currentIndex;
                                    // Called after selectedPosition is set, so the list rebinds
                                    // against the new selection.
                                    adapter.notifyDataSetInvalidated();
                                    if (g.autoPlay) g.showTrackInfo(match);
                                }
                            } else {
                                // With an empty track list, only the button and the seek are
                                // updated.
                                g.playButton.setImageResource(com.quaderel.gzyytbx.R.drawable.ic_pause);
                                g.playButton.setTag(0);
                                g.videoView.seekTo(seekPos);
                            }
                        }
                    } return;
            case 1: {
                int seekPos = seekBar.getProgress();
                com.quaderel.gzyytbx.columns.listening.listeningMain g =
                        (com.quaderel.gzyytbx.columns.listening.listeningMain) target;
                // Progress is relative to an offset. With pendingCount 10000 and seekPos 2500 the
                // player seeks to 12500, and startPlayTimer receives pendingIndex - 2500.
                g.mediaPlayer.seekTo(g.pendingCount + seekPos);
                com.quaderel.gzyytbx.columns.listening.listeningMain.startPlayTimer(g, g.pendingIndex - seekPos);
            } return;
            case 2: {
                com.quaderel.gzyytbx.columns.ganhuo.FullScreenClass g = (com.quaderel.gzyytbx.columns.ganhuo.FullScreenClass) target;
                // The flag is cleared separately in each branch below. If lessonType is not 0 and
                // the video player is gone, wasPlaying stays true until a later release finds a
                // usable player.
                if (g.wasPlaying) {
                    int seekPos = seekBar.getProgress();
                    int i;
                    if (g.lessonType == 0) {
                        g.wasPlaying = false;
                        g.playButton.setImageResource(com.quaderel.gzyytbx.R.drawable.ic_pause_accent);
                        g.playButton.setTag(0);
                        // Audio lessons restart the audio player directly after seeking.
                        g.audioPlayer.seekTo(seekPos); g.audioPlayer.start();
                        if (g.slideList != null) {
                            CacheEntry slide = null;
                            // After the loop, slide holds the last entry with time <= seekPos, and
                            // currentSlideIndex and currentSlideEndTime point at the first later
                            // entry. With times 0, 4000 and 9000 and seekPos 5000, slide is the
                            // 4000 entry and the index becomes 2 with end time 9000. If every time
                            // is <= seekPos, the index fields keep their old values. If the first
                            // time is already later, slide stays null and the image is left as it
                            // is.
                            for (i = 0; i < g.slideList.size(); i++) {
                                CacheEntry s = (CacheEntry) g.slideList.get(i);
                                if (s.time > seekPos) { g.currentSlideIndex = i; g.currentSlideEndTime = s.time; break; }
                                slide = s;
                            }
                            if (slide != null) {
                                String slideUrl = g.basePath + slide.fileName;
                                // The path is stored before the file check, so a repeated release
                                // on the same slide neither reloads the image nor starts a second
                                // download.
                                if (g.currentSlidePath == null || !g.currentSlidePath.equals(slideUrl)) {
                                    g.currentSlidePath = slideUrl;
                                    java.io.File slideFile = new java.io.File(slideUrl);
                                    // A local file is shown at once. Otherwise ImageDownloadTask
                                    // runs on HttpRequestTask.cachedExecutor with the slide URL
                                    // and the local path as its two arguments, and its callback
                                    // adapter is built with code 5 and this dispatcher.
                                    if (slideFile.exists()) g.slideImageView.setImageURI(android.net.Uri.fromFile(slideFile));
                                    else new ImageDownloadTask(new com.quaderel.gzyytbx.columns.diandu.MultiCallbackAdapter(5, this)).executeOnExecutor(HttpRequestTask.cachedExecutor, slide.url, g.currentSlidePath);
                                }
                            }
                        }
                        // For audio lessons, the exercise lookup gets the last list index and the
                        // requested position.
                        if (g.exerciseList != null) g.updateNextExercise(g.exerciseList.size() - 1, seekPos);
                    } else if (g.videoView.player != null && !g.videoView.released) {
                        g.wasPlaying = false;
                        g.playButton.setImageResource(com.quaderel.gzyytbx.R.drawable.ic_pause_accent);
                        g.playButton.setTag(0);
                        g.videoView.seekTo(seekPos);
                        // The video branch passes getCurrentPosition() after seekTo instead of
                        // seekPos, so the lookup uses whatever position the player reports at that
                        // moment.
                        if (g.exerciseList != null) g.updateNextExercise(g.exerciseList.size() - 1, g.videoView.getCurrentPosition());
                    }
                }
            } return;
            // Same flow as kind 2, for classMain. Here audioItems takes the place of slideList,
            // the callback adapter gets code 9, and findSlideIndex is called over the whole
            // slideItems index range in both branches.
            case 3: {
                com.quaderel.gzyytbx.columns.ganhuo.classMain g = (com.quaderel.gzyytbx.columns.ganhuo.classMain) target;
                if (g.fullScreenMode) {
                    int seekPos = seekBar.getProgress();
                    int i;
                    if (g.lessonType == 0) {
                        g.fullScreenMode = false;
                        g.play_video.setImageResource(com.quaderel.gzyytbx.R.drawable.ic_pause);
                        g.play_video.setTag(0);
                        g.audioPlayer.seekTo(seekPos); g.audioPlayer.start();
                        if (g.audioItems != null) {
                            CacheEntry item = null;
                            for (i = 0; i < g.audioItems.size(); i++) {
                                CacheEntry a = (CacheEntry) g.audioItems.get(i);
                                if (a.time > seekPos) { g.currentAudioIndex = i; g.currentAudioTime = a.time; break; }
                                item = a;
                            }
                            if (item != null) {
                                String audioUrl = g.baseUrl + item.fileName;
                                if (g.currentImagePath == null || !g.currentImagePath.equals(audioUrl)) {
                                    g.currentImagePath = audioUrl;
                                    java.io.File audioFile = new java.io.File(audioUrl);
                                    if (audioFile.exists()) g.slide_image.setImageURI(android.net.Uri.fromFile(audioFile));
                                    else new ImageDownloadTask(new com.quaderel.gzyytbx.columns.diandu.MultiCallbackAdapter(9, this)).executeOnExecutor(HttpRequestTask.cachedExecutor, item.url, g.currentImagePath);
                                }
                            }
                        }
                        g.findSlideIndex(0, g.slideItems.size() - 1, seekPos);
                    } else if (g.video_play.player != null && !g.video_play.released) {
                        g.fullScreenMode = false;
                        g.play_video.setImageResource(com.quaderel.gzyytbx.R.drawable.ic_pause);
                        g.play_video.setTag(0);
                        g.video_play.seekTo(seekPos);
                        g.findSlideIndex(0, g.slideItems.size() - 1, g.video_play.getCurrentPosition());
                    }
                }
            } return;
            case 4: {
                        com.quaderel.gzyytbx.columns.pattern.patternFollow g = (com.quaderel.gzyytbx.columns.pattern.patternFollow) target;
                        // Same track matching and selection update as kind 0. wasPlaying is the
                        // flag, played is the per-item marker, isPlaying is set on a change, and
                        // showTrackInfo runs only when useTts is set.
                        if (g.wasPlaying && g.videoView.player != null && g.trackState == 0 && !g.videoView.released) {
                            g.wasPlaying = false;
                            int seekPos = seekBar.getProgress();
                            if (g.trackCount > 0) {
                                com.quaderel.gzyytbx.columns.pattern.PatternItem match = null;
                                int matchIdx = -1;
                                for (int i = 0; i < g.trackCount; i++) {
                                    com.quaderel.gzyytbx.columns.pattern.PatternItem item = (com.quaderel.gzyytbx.columns.pattern.PatternItem) g.trackItems.get(i);
                                    double st = item.duration;
                                    // Same boundary rule as the rhyme page, using duration.
                                    int stMs = st < 0.001 ? g.videoView.duration : (int)(st * 1000.0);
                                    if (seekPos < stMs) { match = item; matchIdx = i; break; }
                                }
                                g.playButton.setImageResource(com.quaderel.gzyytbx.R.drawable.ic_pause);
                                g.playButton.setTag(0);
                                g.videoView.seekTo(seekPos);
                                if (match != null && matchIdx != g.currentIndex) {
                                    g.isPlaying = true;
                                    if (g.currentIndex >= 0 && g.currentIndex < g.trackCount) {
                                        com.quaderel.gzyytbx.columns.pattern.PatternItem oldItem = (com.quaderel.gzyytbx.columns.pattern.PatternItem) g.trackItems.get(g.currentIndex);
                                        if (oldItem != null && oldItem.played) oldItem.played = false;
                                    }
                                    g.currentIndex = matchIdx;
                                    match.played = true;
                                    g.trackListView.setSelectionFromTop(matchIdx, 0);
                                    ItemAdapter adapter = g.trackAdapter;
                                    adapter.selectedPosition = g.currentIndex;
                                    adapter.notifyDataSetInvalidated();
                                    if (g.useTts) g.showTrackInfo(match);
                                }
                            } else {
                                g.playButton.setImageResource(com.quaderel.gzyytbx.R.drawable.ic_pause);
                                g.playButton.setTag(0);
                                g.videoView.seekTo(seekPos);
                            }
                        }
                    } return;
            case 5: {
                        com.quaderel.gzyytbx.columns.song.songMain g = (com.quaderel.gzyytbx.columns.song.songMain) target;
                        // Same pattern as kind 0 over sentences. hasStudied is the flag,
                        // highlighted is the marker, seeking is set on a change, and showSentence
                        // runs only when autoPlayMode is set.
                        if (g.hasStudied && g.videoView.player != null && g.playState == 0 && !g.videoView.released) {
                            g.hasStudied = false;
                            int seekPos = seekBar.getProgress();
                            if (g.sentenceCount > 0) {
                                com.quaderel.gzyytbx.columns.song.SongInfo match = null; int matchIdx = -1;
                                for (int i = 0; i < g.sentenceCount; i++) {
                                    com.quaderel.gzyytbx.columns.song.SongInfo item = (com.quaderel.gzyytbx.columns.song.SongInfo) g.sentences.get(i);
                                    double st = item.duration;
                                    int stMs = st < 0.001 ? g.videoView.duration : (int)(st * 1000.0);
                                    if (seekPos < stMs) { match = item; matchIdx = i; break; }
                                }
                                g.playButton.setImageResource(com.quaderel.gzyytbx.R.drawable.ic_pause); g.playButton.setTag(0);
                                g.videoView.seekTo(seekPos);
                                if (match != null && matchIdx != g.currentIndex) {
                                    g.seeking = true;
                                    if (g.currentIndex >= 0 && g.currentIndex < g.sentenceCount) {
                                        com.quaderel.gzyytbx.columns.song.SongInfo oldItem = (com.quaderel.gzyytbx.columns.song.SongInfo) g.sentences.get(g.currentIndex);
                                        if (oldItem != null && oldItem.highlighted) oldItem.highlighted = false;
                                    }
                                    g.currentIndex = matchIdx; match.highlighted = true;
                                    g.trackList.setSelectionFromTop(matchIdx, 0);
                                    ItemAdapter adapter = g.adapter;
                                    adapter.selectedPosition = g.currentIndex;
                                    adapter.notifyDataSetInvalidated();
                                    if (g.autoPlayMode) g.showSentence(match);
                                }
                            } else { g.playButton.setImageResource(com.quaderel.gzyytbx.R.drawable.ic_pause); g.playButton.setTag(0); g.videoView.seekTo(seekPos); }
                        }
                    } return;
            case 6: {
                int seekPos = seekBar.getProgress();
                com.quaderel.gzyytbx.columns.textbook.TextbookMain g =
                        (com.quaderel.gzyytbx.columns.textbook.TextbookMain) target;
                // As in kind 1, progress is offset from a start. With startMillis 10000 and
                // seekPos 2500 the player seeks to 12500, and startPlayback gets durationMillis -
                // 2500. TextbookMain playback was stopped at drag start.
                g.mediaPlayer.seekTo(g.startMillis + seekPos);
                g.startPlayback(g.durationMillis - seekPos);
            } return;
            case 7: {
                com.quaderel.gzyytbx.columns.video.FilmPlayOnActivity g =
                        (com.quaderel.gzyytbx.columns.video.FilmPlayOnActivity) target;
                // Posts again the hide task removed at drag start, so the controls disappear 5000
                // ms after release.
                g.hideHandler.postDelayed(g.hideControlsTask, 5000);
            } return;
            case 8: {
                com.quaderel.gzyytbx.columns.video.videoMain g =
                        (com.quaderel.gzyytbx.columns.video.videoMain) target;
                // Same track matching as kind 0. It uses durationSeconds for the boundary,
                // currentTrackIndex for the current row, selected as the marker, seekPending as
                // the change flag, and autoPlay to decide on showTrackInfo.
                if (g.forceReload && g.videoView.player != null && g.playMode == 0 && !g.videoView.released) {
                    g.forceReload = false; int seekPos = seekBar.getProgress();
                    if (g.trackCount > 0) {
                        com.quaderel.gzyytbx.columns.video.RecordItem match = null; int matchIdx = -1;
                        for (int i = 0; i < g.trackCount; i++) {
                            com.quaderel.gzyytbx.columns.video.RecordItem item = (com.quaderel.gzyytbx.columns.video.RecordItem) g.trackList.get(i);
                            double st = item.durationSeconds;
                            int stMs = st < 0.001 ? g.videoView.duration : (int)(st * 1000.0);
                            if (seekPos < stMs) { match = item; matchIdx = i; break; }
                        }
                        g.playButton.setImageResource(com.quaderel.gzyytbx.R.drawable.ic_pause); g.playButton.setTag(0);
                        g.videoView.seekTo(seekPos);
                        if (match != null && matchIdx != g.currentTrackIndex) {
                            g.seekPending = true;
                            if (g.currentTrackIndex >= 0 && g.currentTrackIndex < g.trackCount) {
                                com.quaderel.gzyytbx.columns.video.RecordItem oldItem = (com.quaderel.gzyytbx.columns.video.RecordItem) g.trackList.get(g.currentTrackIndex);
                                if (oldItem != null && oldItem.selected) oldItem.selected = false;
                            }
                            g.currentTrackIndex = matchIdx; match.selected = true;
                            g.trackListView.setSelectionFromTop(matchIdx, 0);
                            ItemAdapter adapter = g.trackAdapter;
                            adapter.selectedPosition = g.currentTrackIndex;
                            adapter.notifyDataSetInvalidated();
                            if (g.autoPlay) g.showTrackInfo(match);
                        }
                    } else { g.playButton.setImageResource(com.quaderel.gzyytbx.R.drawable.ic_pause); g.playButton.setTag(0); g.videoView.seekTo(seekPos); }
                }
            } return;
            default: {
                com.quaderel.gzyytbx.columns.wordvideo.FilmPlayPortrait g = (com.quaderel.gzyytbx.columns.wordvideo.FilmPlayPortrait) target;
                // Same 5000 ms delayed hide as kind 7.
                g.hideHandler.postDelayed(g.hideControlsTask, 5000);
            } return;
        }
    }
}
