/*
 * Restores a screen's idle playback UI when a MediaPlayer finishes. One listener class serves many
 * screens: the constructor stores an integer kind and an untyped target, and onCompletion switches
 * on kind, casts target to the type that kind expects, then resets that screen's audio icon, video
 * views, list playing flag or recording controls. Most branches first check the screen's stopped
 * flag and leave a stopped screen untouched. Kinds 0 through 27 each expect one type, and any
 * other value is read as a PhoneticRead screen.
 */
package com.quaderel.gzyytbx.columns;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.abdc.AbdcMain;
import com.quaderel.gzyytbx.columns.abdc.SpellDialog;
import com.quaderel.gzyytbx.columns.danci.WordBook;
import com.quaderel.gzyytbx.columns.diandu.DianduMain;
import com.quaderel.gzyytbx.columns.diandu.SentenceReadDialog;
import com.quaderel.gzyytbx.columns.exercise.exerType11;
import com.quaderel.gzyytbx.columns.exercise.exerType2;
import com.quaderel.gzyytbx.columns.exercise.exerType7;
import com.quaderel.gzyytbx.columns.exercise.exerType8;
import com.quaderel.gzyytbx.columns.ganhuo.ExerciseDialog;
import com.quaderel.gzyytbx.columns.huiben.hbWordMain;
import com.quaderel.gzyytbx.columns.huiben.hbWordWrite;
import com.quaderel.gzyytbx.columns.letter.LetterInduction;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticRead;
import com.quaderel.gzyytbx.columns.textbook.MultiModeHolder;
import com.quaderel.gzyytbx.columns.textbook.WordDialog;
import com.quaderel.gzyytbx.columns.tingxie.DtTextOnline;
import com.quaderel.gzyytbx.columns.tingxie.DtTextPaper;
import com.quaderel.gzyytbx.columns.tingxie.DtWordOnline;
import com.quaderel.gzyytbx.columns.tingxie.DtWordPaper;
import com.quaderel.gzyytbx.columns.video.FilmPlayOnActivity;
import com.quaderel.gzyytbx.columns.word.WordExercise2;
import com.quaderel.gzyytbx.columns.word.WordList;
import com.quaderel.gzyytbx.columns.word.WordWrite;
import com.quaderel.gzyytbx.columns.wordvideo.FilmPlayPortrait;
import com.quaderel.gzyytbx.utilitis.ActionDispatcher;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.CustomVideoView;

import java.io.File;
import java.util.Locale;
import app.reading.ui.SoundListAdapter;

// Shared playback-completion listener; kind selects which screen's target is updated.
public final class CompletionHandler implements MediaPlayer.OnCompletionListener {
    /**
     * Selects the branch in onCompletion and so fixes which concrete type target must have; values
     * outside 0–27 go to the default branch.
     */
    public final int kind;
    /**
     * The screen, dialog, holder, adapter or view to update, cast per kind, so a type that does
     * not match kind throws ClassCastException only when playback completes.
     */
    public final Object target;

    /**
     * Neither value is checked here, so a wrong kind/target pairing shows up only at completion
     * time.
     */
    public CompletionHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        // Every branch returns right after its update, so no case falls through into the next.
        switch (kind) {
        case 0: {
            Dictionary dictionary = (Dictionary) target;
            // Once the screen is stopped nothing changes; otherwise the still image and play-video
            // text come back and the video view is hidden.
            if (!dictionary.stopped) {
                dictionary.ivWord.setVisibility(View.VISIBLE);
                dictionary.vvWord.setVisibility(View.GONE);
                dictionary.tvPlayvideo.setVisibility(View.VISIBLE);
            }
            return;
        }
        case 1: {
            // The target here is a PlayAudioClickListener, so the Dictionary is reached through
            // its dictionary field rather than being the target itself.
            Dictionary holder = ((PlayAudioClickListener) target).dictionary;
            if (!holder.stopped && holder.speakerAnimation != null) {
                // Selecting frame 0 before stop() leaves the speaker icon on its first frame
                // instead of the frame where the animation halted.
                holder.speakerAnimation.selectDrawable(0);
                holder.speakerAnimation.stop();
            }
            return;
        }
        case 2: {
            AbdcMain activity = (AbdcMain) target;
            if (!activity.stopped) {
                if (player != null && activity.rootView != null) {
                    // spareIndex is used as a view id inside rootView; the instanceof check also
                    // skips quietly when findViewById finds nothing.
                    View typingView = activity.rootView.findViewById(activity.spareIndex);
                    if (typingView instanceof ImageView) {
                        ((ImageView) typingView).setImageLevel(1);
                    }
                }
                // This call runs even when player or rootView is null, as long as the screen is
                // not stopped.
                if (activity.stateStore != null) activity.stateStore.startMediaPlayback();
            }
            return;
        }
        case 3: {
            SpellDialog dialog = (SpellDialog) target;
            // The audio button is found by the id held in playState; a missing view ends the
            // branch.
            ImageView audio = (ImageView) dialog.contentView.findViewById(dialog.playState);
            if (audio == null) return;
            if (audio.isEnabled()) {
                String path = (String) audio.getTag();
                // The tag must be a String path, and a non-String tag throws ClassCastException;
                // the icon goes to level 1 only when the path has at least three characters and
                // names an existing, non-empty regular file, so a null tag or a missing or
                // zero-byte file leaves it unchanged.
                if (path != null && path.length() >= 3) {
                    File audioFile = new File(path);
                    if (audioFile.exists() && audioFile.isFile()
                            && audioFile.length() > 0L) {
                        audio.setImageLevel(1);
                    }
                }
            }
            return;
        }
        case 4: {
            DianduMain activity = (DianduMain) target;
            // The speaking animation is turned off only when an item is current and the screen is
            // not stopped.
            if (!activity.stopped && activity.currentItem != null) {
                activity.setSpeakAnimation(false);
            }
            return;
        }
        case 5: {
            SentenceReadDialog dialog = (SentenceReadDialog) target;
            // A dialog that is gone or has no window ends the branch, so its controls are not
            // touched.
            if (dialog.dialog == null || dialog.dialog.getWindow() == null) return;
            // Only state 3 is reset: the sentence player is reset, the state goes back to 0 and
            // all four buttons get their idle images.
            if (dialog.recordState == 3) {
                dialog.sentencePlayer.reset();
                dialog.recordState = 0;
                ImageView recordButton = dialog.recordButton;
                recordButton.setImageResource(R.drawable.ic_record);
                ImageView playButton = dialog.playButton;
                playButton.setImageResource(R.drawable.ic_icon_audio1);
                ImageView playRecordButton = dialog.playRecordButton;
                playRecordButton.setImageResource(R.drawable.ic_playrecord);
                ImageView stopButton = dialog.stopButton;
                stopButton.setImageResource(R.drawable.ic_stop_u);
                // Rebuilds the tap-to-record prompt with the countdown in seconds, e.g. countdown
                // 15 gives a prompt saying recording ends automatically after 15 seconds.
                String label = String.format(Locale.CHINESE,
                        "点击录音，%d秒后自动结束", dialog.countdown);
                TextView statusText = dialog.recordText;
                statusText.setText(label);
            }
            return;
        }
        case 6: {
            exerType11 question = (exerType11) target;
            if (!question.stopped && question.audioButton != null) {
                question.audioButton.setImageResource(R.drawable.ic_playdd);
            }
            return;
        }
        case 7: {
            exerType2 question = (exerType2) target;
            if (!question.stopped && question.audioButton != null) {
                HostFragment.applyLocalImageLevel(question.audioButton);
            }
            return;
        }
        case 8: {
            exerType7 question = (exerType7) target;
            if (!question.stopped && question.audioButton != null) {
                HostFragment.applyLocalImageLevel(question.audioButton);
            }
            return;
        }
        case 9: {
            exerType8 question = (exerType8) target;
            // player is null-checked here because the next step resets it.
            if (question.mainActivity.isFinishing() || question.stopped || question.player == null) {
                return;
            }
            // The player is reset and attemptCount cleared before any icon or text is updated.
            question.player.reset();
            question.attemptCount = 0;
            question.recordIcon.setImageResource(R.drawable.ic_record);
            // pendingCount holds the id of the view that started playback; only the primary audio
            // button or one of the three play-record views picks an icon to restore, and any other
            // id restores neither.
            int audioButtonId = question.pendingCount;
            if (audioButtonId == R.id.ivAudio0) {
                HostFragment.applyLocalImageLevel(question.audioIcon);
            } else if (audioButtonId == R.id.ivPlayrecord
                    || audioButtonId == R.id.rlPlayRecord
                    || audioButtonId == R.id.tvPlayrecordText) {
                HostFragment.applyLocalImageLevel(question.playRecordIcon);
            }
            // Set on every completion that passes the early return, whether or not isEnabled is
            // set.
            question.isRecording = true;
            if (question.isEnabled) {
                // With three or more recordings used, the prompt says no recording chances remain;
                // e.g. recordCount 2 still shows the countdown prompt.
                if (question.recordCount >= 3) {
                    question.recordText.setText("您的录音机会已用完。");
                } else {
                    question.recordText.setText(String.format(Locale.CHINESE,
                            "点击录音，%d秒后自动结束", question.countdownSeconds));
                }
                question.recordIcon.setImageResource(R.drawable.ic_record);
                HostFragment.applyLocalImageLevel(question.playRecordIcon);
            }
            return;
        }
        case 10: {
            ExerciseDialog dialog = (ExerciseDialog) target;
            ImageView audio = dialog.audioButton;
            // Same path and file check as kind 3, except the button comes straight from the
            // dialog's field instead of a view lookup.
            if (audio == null) return;
            if (audio.isEnabled()) {
                String path = (String) audio.getTag();
                if (path != null && path.length() >= 3) {
                    File audioFile = new File(path);
                    if (audioFile.exists() && audioFile.isFile()
                            && audioFile.length() > 0L) {
                        audio.setImageLevel(1);
                    }
                }
            }
            return;
        }
        case 11: {
            ImageView playButton = (ImageView) target;
            // No stopped check here: the target is the bare button, which gets tag 0 and the play
            // icon back.
            playButton.setTag(0);
            playButton.setImageResource(R.drawable.ic_playdd);
            return;
        }
        case 12: {
            // A null player ends this branch before any lookup; videoHeight is used as the view id
            // to refresh.
            if (player == null) return;
            WordDialog dialog = (WordDialog) target;
            View view = dialog.contentView.findViewById(dialog.videoHeight);
            if (view instanceof ImageView) {
                WordDialog.refreshAudioLevel((ImageView) view);
            }
            return;
        }
        case 13: {
            MultiModeHolder holder = (MultiModeHolder) target;
            // The holder's generic fields are cast to an image, a video view and a text view, so
            // other types throw ClassCastException; no stopped check is made.
            ImageView poster = (ImageView) holder.drawable;
            poster.setVisibility(View.VISIBLE);
            CustomVideoView video = (CustomVideoView) holder.payload;
            video.setVisibility(View.GONE);
            TextView caption = (TextView) holder.holder;
            caption.setVisibility(View.VISIBLE);
            return;
        }
        case 14: {
            DtTextOnline activity = (DtTextOnline) target;
            // Kinds 14–17 share one pattern: clear the current entry's playing flag, then notify
            // the adapter so the rows redraw without it.
            if (!activity.stopped && activity.currentItem != null) {
                activity.currentItem.playing = false;
                activity.textAdapter.notifyDataSetChanged();
            }
            return;
        }
        case 15: {
            DtTextPaper activity = (DtTextPaper) target;
            if (!activity.stopped && activity.currentItem != null) {
                activity.currentItem.playing = false;
                activity.adapter.notifyDataSetChanged();
            }
            return;
        }
        case 16: {
            DtWordOnline activity = (DtWordOnline) target;
            if (!activity.stopped && activity.currentRecord != null) {
                activity.currentRecord.playing = false;
                activity.adapter.notifyDataSetChanged();
            }
            return;
        }
        case 17: {
            DtWordPaper activity = (DtWordPaper) target;
            if (!activity.stopped && activity.currentItem != null) {
                activity.currentItem.playing = false;
                activity.wordAdapter.notifyDataSetChanged();
            }
            return;
        }
        case 18: {
            FilmPlayOnActivity activity = (FilmPlayOnActivity) target;
            // Resets the play icon, time text and seek bar, then closes the activity
            // unconditionally; kind 22 does the same only when the activity is not already
            // finishing.
            activity.playButton.setImageResource(R.drawable.video_btn_down);
            activity.playTimeView.setText("00:00");
            activity.seekBar.setProgress(0);
            activity.finish();
            return;
        }
        case 19: {
            WordExercise2 exercise = (WordExercise2) target;
            if (!exercise.stopped && exercise.audioIcon != null) {
                HostFragment.applyLocalImageLevel(exercise.audioIcon);
            }
            return;
        }
        case 20: {
            WordList activity = (WordList) target;
            if (!activity.stopped && activity.imageView != null) {
                HostFragment.applyLocalImageLevel(activity.imageView);
            }
            return;
        }
        case 21: {
            WordWrite activity = (WordWrite) target;
            if (!activity.stopped && activity.rootView != null) {
                // playingViewId names the view inside rootView to refresh; a lookup that finds
                // nothing is skipped.
                ImageView audioView = (ImageView) activity.rootView.findViewById(activity.playingViewId);
                if (audioView != null) {
                    HostFragment.applyLocalImageLevel(audioView);
                }
            }
            return;
        }
        case 22: {
            FilmPlayPortrait activity = (FilmPlayPortrait) target;
            if (!activity.isFinishing()) {
                activity.playButton.setImageResource(R.drawable.video_btn_down);
                activity.playTimeView.setText("00:00");
                activity.seekBar.setProgress(0);
                activity.finish();
            }
            return;
        }
        case 23: {
            SoundListAdapter adapter = (SoundListAdapter) target;
            // Walks the list in order: with 3 items, index 0 or 1 moves to the next item and plays
            // it, while index 2 wraps to 0 and only refreshes the list, so the chain stops after
            // the last item; an empty list at index 0 also just resets.
            int size = adapter.items.size();
            int position = adapter.playingIndex;
            if (position < size - 1) {
                adapter.playingIndex = position + 1;
                adapter.playWord();
            } else {
                adapter.playingIndex = 0;
                adapter.notifyDataSetChanged();
            }
            return;
        }
        case 24: {
            hbWordMain activity = (hbWordMain) target;
            if (!activity.stopped) {
                // The icon changes only when a player and a current word exist, but playRecording
                // runs whenever the screen is not stopped and a helper is set.
                if (player != null && activity.currentWord != null) {
                    ImageView audioButton = activity.audioButton;
                    audioButton.setImageLevel(1);
                }
                ActionDispatcher helper = activity.helper;
                if (helper != null) helper.playRecording();
            }
            return;
        }
        case 25: {
            hbWordWrite activity = (hbWordWrite) target;
            if (!activity.stopped) {
                ImageView audioButton = activity.audioIcon;
                audioButton.setImageLevel(1);
            }
            return;
        }
        case 26: {
            LetterInduction activity = (LetterInduction) target;
            // Kind 26 and the default branch both show the media controller again at the end of
            // playback if the screen is not stopped.
            if (!activity.stopped) activity.mediaController.show();
            return;
        }
        case 27: {
            WordBook activity = (WordBook) target;
            // No stopped check here; the icon is refreshed whenever imageView is set.
            if (activity.imageView != null) {
                HostFragment.applyLocalImageLevel(activity.imageView);
            }
            return;
        }
        default: {
            // Every kind not matched above lands here, so target must be a PhoneticRead for any
            // such value.
            PhoneticRead activity = (PhoneticRead) target;
            if (!activity.stopped) activity.mediaController.show();
            return;
        }
        }
    }
}
