/*
 * Reacts to the end of media playback on the rhymeMain screen, with the branch chosen by the type
 * given at construction. Type 0 resets the recording controls' labels, their icon levels and the
 * play state. Any other type marks the video view completed, moves the seek range to the duration,
 * clears the lock flag on the current track and resets the play button. It then uses completeMode
 * to either start playback again through the activity's play listener or move on to the next item.
 */
package app.list.adapter;

import android.media.MediaPlayer;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.rhyme.rhymeMain;
import com.quaderel.gzyytbx.utilitis.CustomVideoView;

import app.data.GameState;
import app.stats.BeforeMainDialog;

import java.util.HashMap;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    /**
     * 0 selects the recording branch; any other value selects the video branch.
     */
    public final int type;
    public final rhymeMain activity;

    public PlaybackCompletionListener(rhymeMain activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        switch (this.type) {
            case 0: {
                final rhymeMain p = this.activity;
                // Does nothing once the fragment's stopped flag is set, so late callbacks leave
                // its views alone.
                if (!p.stopped) {
                    // playState 0 is the state RecordPlayClickListener needs before it will start
                    // a recording playback again.
                    p.playState = 0;
                    p.playRecordText.setText("播放录音");
                    p.playRecordIcon.setImageLevel(1);
                    p.recordText.setText("点击录音");
                    p.recordIcon.setImageLevel(1);
                }
                return;
            }
            default: {
                final rhymeMain activity = this.activity;
                // The same stopped guard as type 0 protects the video controls.
                if (!activity.stopped) {
                    CustomVideoView videoView = activity.videoView;
                    videoView.completed = true;
                    int duration = videoView.duration;
                    activity.setSeekRange(duration, duration);
                    final int trackCount = activity.trackCount;
                    int userType = 0;
                    // trackCount and then currentIndex are range-checked before trackList is read,
                    // so an empty list or an out-of-range selection skips the unlock.
                    if (trackCount > 0) {
                        int currentIndex = activity.currentIndex;
                        if (currentIndex >= 0 && currentIndex < trackCount) {
                            AudioItem item = (AudioItem) activity.trackList.get(currentIndex);
                            // Clearing locked after a full play and invalidating the adapter makes
                            // the list redraw with that row unlocked.
                            if (item != null && item.locked) {
                                item.locked = false;
                                activity.trackAdapter.notifyDataSetInvalidated();
                            }
                        }
                    }
                    activity.playButton.setImageResource(R.drawable.ic_bottom_play);
                    // Tag -1 is distinct from the 0 set by RewindClickListener and the 1 set by
                    // RecordPlayClickListener.
                    activity.playButton.setTag(-1);
                    if (activity.mediaType == 1) {
                        activity.pictureSwitcher.stopAutoSwitch();
                    }

                    int completeMode = activity.completeMode;
                    // Mode 1 replays by calling the play listener as if the button were clicked,
                    // mode 2 advances, and any other value stops here.
                    if (completeMode == 1) {
                        activity.playClickListener.onClick(activity.playButton);
                    } else if (completeMode == 2) {
                        // Move on to the next item, wrapping around to the first one
                        final int nextIndex;
                        // Example: with 5 items and GameState.rhymeIndex 4, nextIndex wraps to 0.
                        if (GameState.rhymeIndex + 1 < activity.itemList.size()) {
                            nextIndex = GameState.rhymeIndex + 1;
                        } else {
                            nextIndex = 0;
                        }

                        // A null entry skips both the dialog and the navigation.
                        HashMap map = (HashMap) activity.itemList.get(nextIndex);
                        if (map != null) {
                            // String.valueOf turns a missing key into the text "null", which fails
                            // to parse and leaves userType at 0, so the dialog is shown instead of
                            // navigating.
                            String userTypeText = String.valueOf(map.get("UserType"));
                            try {
                                userType = Integer.parseInt(userTypeText);
                            } catch (NumberFormatException e) {
                                // not a number: keep 0
                            }

                            // Example: a UserType of "3" navigates to the next item, while "0",
                            // "-1" or a missing value shows BeforeMainDialog and leaves
                            // GameState.rhymeIndex unchanged.
                            if (userType <= 0) {
                                (new BeforeMainDialog(activity.mainActivity)).showDialog();
                            } else {
                                // The player is released and GameState.rhymeIndex updated before
                                // navigating to the next item.
                                activity.mainActivity.hideKeyboard();
                                GameState.rhymeIndex = nextIndex;
                                activity.mainActivity.navController.navigate(R.id.id_rhymemain);
                            }
                        }
                    }
                }
                return;
            }
        }
    }
}
