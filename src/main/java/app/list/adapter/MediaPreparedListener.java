/*
 * Runs one of many screen-specific setups when a MediaPlayer finishes preparing, chosen by the
 * integer caseId given at construction. The Object target is cast to the type that case expects,
 * so each caseId must be paired with a matching target. Most cases reset a playback icon's image
 * level to 0 or hide a loading bar. Others configure the player and attach a MediaInfoListener,
 * start playback and restore a saved position, or schedule control hiding and a repeating progress
 * Timer kept in progressTimer. Cases that create MediaInfoListener, VideoSeekListener or
 * DelayedMessageTask pass this listener object to them rather than the target.
 */
package app.list.adapter;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.Dictionary;
import com.quaderel.gzyytbx.columns.MediaInfoListener;
import com.quaderel.gzyytbx.columns.abdc.AbdcMain;
import com.quaderel.gzyytbx.columns.abdc.SpellDialog;
import com.quaderel.gzyytbx.columns.danci.WordBook;
import com.quaderel.gzyytbx.columns.exercise.exerType11;
import com.quaderel.gzyytbx.columns.exercise.exerType2;
import com.quaderel.gzyytbx.columns.exercise.exerType7;
import com.quaderel.gzyytbx.columns.ganhuo.ExerciseDialog;
import com.quaderel.gzyytbx.columns.huiben.hbWordMain;
import com.quaderel.gzyytbx.columns.huiben.hbWordWrite;
import com.quaderel.gzyytbx.columns.letter.LetterInduction;
import com.quaderel.gzyytbx.columns.pattern.PatternItem;
import com.quaderel.gzyytbx.columns.pattern.patternFollow;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticRead;
import com.quaderel.gzyytbx.columns.pindu.PDMain;
import com.quaderel.gzyytbx.columns.rhyme.rhymeMain;
import com.quaderel.gzyytbx.columns.song.songMain;
import com.quaderel.gzyytbx.columns.spoken.spokenMain;
import com.quaderel.gzyytbx.columns.textbook.WordDialog;
import com.quaderel.gzyytbx.columns.video.DelayedMessageTask;
import com.quaderel.gzyytbx.columns.video.FilmPlayOnActivity;
import com.quaderel.gzyytbx.columns.video.VideoTaskRunnable;
import com.quaderel.gzyytbx.columns.video.videoMain;
import com.quaderel.gzyytbx.columns.word.WordExercise2;
import com.quaderel.gzyytbx.columns.word.WordList;
import com.quaderel.gzyytbx.columns.word.WordWrite;
import com.quaderel.gzyytbx.columns.wordvideo.FilmPlayPortrait;
import com.quaderel.gzyytbx.utilitis.CustomVideoView;
import com.quaderel.gzyytbx.utilitis.VideoSeekListener;

import java.util.Timer;

import app.phonetic.listeners.PhoneticModeSwitchClick;
import app.phonetic.listeners.PhoneticYulanClick;

public final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    /**
     * Selects the branch in onPrepared; values 0 to 28 have their own case, and any other value
     * falls to the default PDMain branch.
     */
    public final int caseId;
    /**
     * Screen or view object the chosen case acts on; its runtime type must match the cast in that
     * case, or onPrepared throws ClassCastException.
     */
    public final Object target;
    /**
     * Repeating timer created only by cases 12 and 17 through startProgressTimer; it stays null
     * until one of them runs.
     */
    public Timer progressTimer;

    public MediaPreparedListener(int caseId, Object target) {
        this.caseId = caseId;
        this.target = target;
    }

    /**
     * Called once the player is ready, with mp as the prepared player; only cases 1, 11, 12, 17,
     * 18 and 21 read or configure mp, while the rest only update the target's views.
     */
    @Override
    public final void onPrepared(MediaPlayer mp) {
        switch (caseId) {
            case 0:
                rhymeMain rhymeActivity = (rhymeMain) target;
                rhymeActivity.setSeekRange(rhymeActivity.videoView.duration, 0);
                break;
            case 1:
                Dictionary dictionaryActivity = (Dictionary) target;
                // Player settings and the info listener are applied only while infoAttached is
                // false; when it is true this case does nothing.
                if (!dictionaryActivity.infoAttached) {

                    mp.setLooping(false);
                    mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                    mp.setOnInfoListener(new MediaInfoListener(0, this));
                }
                break;
            case 2:
                AbdcMain abdcFragment = (AbdcMain) target;
                // spareIndex is used as a view id; if the found view is missing or is not an
                // ImageView, no level is reset.
                View abdcView = abdcFragment.rootView.findViewById(abdcFragment.spareIndex);
                if (abdcView instanceof ImageView) {
                    ((ImageView) abdcView).setImageLevel(0);
                }
                break;
            case 3:
                SpellDialog spellDialog = (SpellDialog) target;
                // The view found under playState must exist and be an ImageView, since there is no
                // type or null check here as there is in case 2.
                ImageView ivLevel = spellDialog.contentView.findViewById(spellDialog.playState);
                ivLevel.setImageLevel(0);
                break;
            case 4:
                ((exerType11) target).audioButton.setImageResource(R.drawable.ic_pausedd);
                break;
            case 5:
                exerType2 exerType2Activity = (exerType2) target;
                exerType2Activity.audioButton.setImageLevel(0);
                break;
            case 6:
                ((exerType7) target).audioButton.setImageLevel(0);
                break;
            case 7:
                ExerciseDialog exerciseDialog = (ExerciseDialog) target;
                exerciseDialog.audioButton.setImageLevel(0);
                break;
            case 8:
                patternFollow patternActivity = (patternFollow) target;
                // Ten is added to the text total, matching the 5 extra characters given to each of
                // the first and last items below.
                patternActivity.totalTextLength += 10;

                int count = patternActivity.trackItems.size();
                double totalWeight = 0.0;

                // Spread the video duration over the items by text length; first and last get extra weight
                for (int index=0; index<count; index++) {
                    PatternItem currentItem = (PatternItem) patternActivity.trackItems.get(index);
                    // startTime is the running total before this item, and duration is set to the
                    // running total after it, so duration holds the item's end point rather than
                    // its length. Example: a duration of 20000 and record lengths 10, 20, 10 with
                    // a total of 40 raised to 50 give weights 15, 20, 15, spans 6, 8, 6 after
                    // dividing by 1000, and start/end pairs 0–6, 6–14, 14–20.
                    currentItem.startTime = totalWeight;

                    double charCount;
                    if (index==0 || index==count-1) {
                        charCount = currentItem.recordPath.length() + 5;
                    } else {
                        charCount = currentItem.recordPath.length();
                    }

                    // The proportions are fractions of totalTextLength, so the spans add up to the
                    // full duration only when that total equals the summed weights.
                    double proportion = charCount / patternActivity.totalTextLength;
                    totalWeight += (patternActivity.videoView.duration * proportion) / 1000.0;

                    currentItem.duration = totalWeight;
                }

                // The time display is refreshed only after every item's start and end values are
                // set.
                patternActivity.updateTimeDisplay(patternActivity.videoView.duration, 0);
                break;
            case 9:
                songMain songActivity = (songMain) target;
                songActivity.updateTimeDisplay(songActivity.videoView.duration, 0);
                break;
            case 10:
                WordDialog wordDialog = (WordDialog) target;
                View wordView = wordDialog.contentView.findViewById(wordDialog.videoHeight);
                if (wordView instanceof ImageView) {
                    ((ImageView) wordView).setImageLevel(0);
                }
                break;
            case 11:
                mp.setLooping(false);
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                mp.setOnInfoListener(new MediaInfoListener(2, this));
                break;
            case 12:
                FilmPlayOnActivity filmActivity = (FilmPlayOnActivity) target;
                // The prepared player's frame size is copied into the custom video view before
                // playback starts.
                filmActivity.videoView.setVideoWidth(mp.getVideoWidth());
                filmActivity.videoView.setVideoHeight(mp.getVideoHeight());
                filmActivity.videoView.start();

                // A savedPosition of 0 means no seek; any other value is sought to after start, so
                // playback resumes there.
                if (filmActivity.savedPosition != 0) {
                    filmActivity.videoView.seekTo(filmActivity.savedPosition);
                }

                Handler handler = filmActivity.hideHandler;
                VideoTaskRunnable hideTask = filmActivity.hideControlsTask;
                // Removing the pending hide task first keeps only one scheduled, so the controls
                // hide 5000 ms after the most recent preparation.
                handler.removeCallbacks(hideTask);
                handler.postDelayed(hideTask, 5000L);

                filmActivity.totalTimeView.setText(FilmPlayOnActivity.formatTime(filmActivity.videoView.getDuration()));
                // Each preparation replaces the previous Timer with one that fires at once and then
                // every 1000 ms.
                startProgressTimer(0);
                break;
            case 13:
                videoMain videoActivity = (videoMain) target;
                videoActivity.setupSeekBar(videoActivity.videoView.duration, 0);
                break;
            case 14:
                ((WordExercise2) target).audioIcon.setImageLevel(0);
                break;
            case 15:
                WordList listFragment = (WordList) target;
                ImageView imageViewObj = listFragment.imageView;
                if (imageViewObj != null) {
                    imageViewObj.setImageLevel(0);
                }
                break;
            case 16:
                WordWrite wordFragment = (WordWrite) target;
                ImageView shieldView = wordFragment.rootView.findViewById(wordFragment.playingViewId);
                shieldView.setImageLevel(0);
                break;
            case 17:
                // Mirrors case 12 for the portrait screen, using lastPosition and timer task id 1
                // instead of savedPosition and 0.
                FilmPlayPortrait portraitActivity = (FilmPlayPortrait) target;
                portraitActivity.videoView.setVideoWidth(mp.getVideoWidth());
                portraitActivity.videoView.setVideoHeight(mp.getVideoHeight());
                portraitActivity.videoView.start();

                if (portraitActivity.lastPosition != 0) {
                    portraitActivity.videoView.seekTo(portraitActivity.lastPosition);
                }

                Handler videoHandler = portraitActivity.hideHandler;
                VideoTaskRunnable videoRunnable= portraitActivity.hideControlsTask;
                videoHandler.removeCallbacks(videoRunnable);
                videoHandler.postDelayed(videoRunnable, 5000L);

                portraitActivity.totalTimeView.setText(FilmPlayPortrait.formatTime(portraitActivity.videoView.getDuration()));
                startProgressTimer(1);
                break;
            case 18:
                CustomVideoView customVideoView = (CustomVideoView) target;

                if (customVideoView.placeholder != null) {
                    customVideoView.placeholder.setVisibility(View.GONE);
                }

                // The view keeps this player and caches its duration; isPreparing is cleared
                // before the view's own preparedListener is called, so that callback sees the view
                // as ready.
                customVideoView.player = mp;
                customVideoView.duration = customVideoView.player.getDuration();
                customVideoView.isPreparing = false;

                // The seek-complete listener is built around this listener object rather than the
                // view itself.
                customVideoView.player.setOnSeekCompleteListener(new VideoSeekListener(this));

                // Preparation is forwarded, with the same player, to a listener registered on the
                // view, if there is one.
                if (customVideoView.preparedListener != null) {
                    customVideoView.preparedListener.onPrepared(customVideoView.player);
                }
                break;
            case 19:
                ((hbWordMain) target).audioButton.setImageLevel(0);
                break;
            case 20:
                ((hbWordWrite) target).shieldImage1.setImageLevel(0);
                break;
            case 21:
                // Unlike cases 1 and 11, this player loops and keeps its default scaling mode.
                mp.setLooping(true);
                mp.setOnInfoListener(new MediaInfoListener(5, this));
                break;
            case 22:
                ((LetterInduction) target).loadingBar.setVisibility(8);
                break;
            case 23:
                WordBook songFragment = (WordBook) target;
                ImageView wordBookImage = songFragment.imageView;
                if (wordBookImage != null) {
                    wordBookImage.setImageLevel(0);
                }
                break;
            case 24:
                spokenMain activity = (spokenMain) target;
                activity.loadingBar.setVisibility(8);
                break;
            case 25:
                PhoneticModeSwitchClick pronunciationFragment = (PhoneticModeSwitchClick) target;
                pronunciationFragment.phoneticMain.loadingBar.setVisibility(8);
                // Playback starts right away here, whereas cases 26 and 27 call start and then
                // pause, leaving the video paused with the controller shown.
                pronunciationFragment.phoneticMain.videoView.start();
                pronunciationFragment.phoneticMain.videoView.requestFocus();
                pronunciationFragment.phoneticMain.mediaController.show();
                break;
            case 26:
                com.quaderel.gzyytbx.columns.phonetic.PhoneticMain mediaFragment = (com.quaderel.gzyytbx.columns.phonetic.PhoneticMain) target;
                mediaFragment.loadingBar.setVisibility(8);
                mediaFragment.videoView.start();
                mediaFragment.videoView.requestFocus();
                mediaFragment.videoView.pause();
                mediaFragment.mediaController.show();
                // The scroll container is returned to its top after the video is ready.
                mediaFragment.scrollView.scrollTo(0, 0);
                break;
            case 27:
                PhoneticRead readFragment = (PhoneticRead) target;
                readFragment.loadingBar.setVisibility(8);
                readFragment.videoView.start();
                readFragment.videoView.requestFocus();
                readFragment.videoView.pause();
                readFragment.mediaController.show();
                break;
            case 28:
                PhoneticYulanClick yulanLoader = (PhoneticYulanClick) target;
                yulanLoader.phoneticYulan.loadingBar.setVisibility(View.GONE);
                yulanLoader.phoneticYulan.videoView.start();
                yulanLoader.phoneticYulan.videoView.requestFocus();
                break;
            default:
                // Every caseId without its own case, including negative ones, lands here and needs
                // a PDMain target.
                PDMain pdActivity = (PDMain) target;
                pdActivity.loadingBar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Cancels any timer left from an earlier preparation before creating a new one, because a
     * cancelled java.util.Timer cannot be scheduled again; at most one progress timer from this
     * listener runs. taskId is handed to DelayedMessageTask: 0 from case 12, 1 from case 17.
     */
    private void startProgressTimer(int taskId) {
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        progressTimer = new Timer();
        progressTimer.schedule(new DelayedMessageTask(this, taskId), 0L, 1000L);
    }
}
