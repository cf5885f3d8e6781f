/*
 * Runs one of several small UI tasks, picked by the kind code given at construction, against a
 * payload whose type depends on that kind. Kind 1 is a self-reposting 27 ms poll: it follows video
 * playback through the owner's track list, advances or pauses for recording, and refreshes the
 * seek bar. The other kinds toggle controls, start image fades, size a game grid, refresh lists,
 * finish activities or restart at Advert. A payload of the wrong type for its kind throws
 * ClassCastException at the cast.
 */
package com.quaderel.gzyytbx.columns.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;


import com.alipay.sdk.app.PayResultActivity;
import com.quaderel.gzyytbx.Advert;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.aliapi.Alipayresult;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.huiben.hbGameLink;
import com.quaderel.gzyytbx.columns.huiben.hbMain;
import com.quaderel.gzyytbx.columns.wordvideo.FilmPlayPortrait;
import com.quaderel.gzyytbx.qcode.Qcodepay;
import com.quaderel.gzyytbx.utilitis.AutoSwitchImageView;
import com.quaderel.gzyytbx.utilitis.BaseActivity;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.CustomVideoView;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.ImageSwitchAnimationListener;
import com.quaderel.gzyytbx.utilitis.ItemPlayClickListener;
import com.quaderel.gzyytbx.utilitis.TimedAnimationDrawable;
import app.list.adapter.ActionDispatcher;
import app.model.GroupRecord;
import app.reading.ui.SoundListAdapter;

public final class VideoTaskRunnable implements Runnable {
    /**
     * kind picks the branch in run, and payload is cast to the type that branch expects.
     */
    public final int kind;
    public final Object payload;

    public VideoTaskRunnable(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                FilmPlayOnActivity.toggleControls((FilmPlayOnActivity) payload);
                return;
            case 1:
                videoMain m0 = (videoMain) payload;
                // Tracking runs only while playMode is 0 and no recording is active; otherwise the
                // task skips to the repost at the end, so the poll keeps ticking while idle.
                if (m0.playMode == 0 && !m0.recording) {
                    CustomVideoView v = m0.videoView;
                    // A seek, a completion, an error, a forced reload or a handled result also
                    // suspends tracking without stopping the poll.
                    if (!v.seeking && !v.completed && !v.error && !m0.forceReload && !m0.resultHandled) {
                        int current = v.getCurrentPosition();
                        if (m0.trackCount > 0) {
                            // After a seek, the track is worked out again from the position on
                            // each tick until it matches currentTrackIndex, and forward advancing
                            // is skipped until then.
                            if (m0.seekPending) {
                                int newIndex = -1;
                                for (int i = 0; i < m0.trackCount; i++) {
                                    double dur = ((RecordItem) m0.trackList.get(i)).durationSeconds;
                                    // durationSeconds times 1000 serves as a track's end point, or
                                    // the whole video duration when it is under 0.001; with ends
                                    // of 2.5 s and 5.0 s, position 3000 gives newIndex 1.
                                    int point = dur < 0.001 ? v.duration : (int) (dur * 1000.0);
                                    if (current < point) {
                                        newIndex = i;
                                        break;
                                    }
                                }
                                if (m0.currentTrackIndex == newIndex) {
                                    m0.seekPending = false;
                                    Log.i("Video", "Pos:" + current + "Want:" + m0.currentTrackIndex + "#####NOW:" + newIndex + "#######");
                                }
                                m0.setupSeekBar(v.duration, current);
                                m0.handler.postDelayed(this, 27L);
                                return;
                            }
                            // Scans forward from the track after the current one and keeps the
                            // last track whose ratio times 1000 is at or before the position:
                            // ratios 0, 2.0 and 4.5 at 5000 ms from track 0 give nextIndex 2,
                            // skipping track 1.
                            int nextIndex = -1;
                            RecordItem nextItem = null;
                            for (int i = m0.currentTrackIndex + 1; i < m0.trackCount; i++) {
                                RecordItem item = (RecordItem) m0.trackList.get(i);
                                if (current < item.ratio * 1000.0) {
                                    break;
                                }
                                nextItem = item;
                                nextIndex = i;
                            }
                            if (nextItem != null && nextIndex != m0.currentTrackIndex) {
                                // With a track selected and readTextContinue off, reaching the
                                // next track pauses the video and enters recording instead of
                                // moving on; clearing trackSelected makes this happen only once.
                                if (m0.trackSelected && !m0.readTextContinue) {
                                    m0.trackSelected = false;
                                    m0.recording = true;
                                    m0.playButton.setImageResource(R.drawable.ic_bottom_play);
                                    m0.playButton.setTag(1);
                                    v.pause();
                                } else {
                                    Log.i("Video", "POS:" + current + "GO:" + nextIndex + "###################");
                                    videoMain.playTrack(m0, nextIndex);
                                }
                            }
                        }
                        // Every path in this kind reposts after 27 ms, so the poll keeps running
                        // for as long as the handler holds it.
                        m0.setupSeekBar(v.duration, current);
                        m0.handler.postDelayed(this, 27L);
                        return;
                    }
                }
                m0.handler.postDelayed(this, 27L);
                return;
            case 2:
                ActionDispatcher ah = (ActionDispatcher) payload;
                videoMain mRec = ((RecordToggleClickListener) ah.holder).owner;
                // shieldDelay is used as both length and position, so the seek bar shows as full.
                int delay = mRec.shieldDelay;
                mRec.setupSeekBar(delay, delay);
                ((RecordToggleClickListener) ah.holder).owner.recordText.setText("点击录音");
                ((RecordToggleClickListener) ah.holder).owner.recordIcon.setImageLevel(1);
                return;
            case 3:
                FilmPlayPortrait.toggleControls((FilmPlayPortrait) payload);
                return;
            case 4:
                AutoSwitchImageView img = (AutoSwitchImageView) payload;
                // The fade runs unless the image is at its last resource with randomStart and
                // switchEnabled both off; in that case pending callbacks of this runnable are
                // removed instead.
                if (img.randomStart || img.currentIndex != img.imageResIds.length - 1 || img.switchEnabled) {
                    Animation fadeOut = new AlphaAnimation(1.0F, 0.0F);
                    fadeOut.setFillAfter(true);
                    fadeOut.setDuration(830L);
                    img.startAnimation(fadeOut);
                    fadeOut.setAnimationListener(new ImageSwitchAnimationListener(img, this));
                    return;
                }
                img.removeCallbacks(this);
                return;
            case 5:
                HostFragment hf = (HostFragment) payload;
                if (hf.getActivity() != null) {
                    if (hf.getActivity() instanceof BaseActivity) {
                        BaseActivity ba = (BaseActivity) hf.getActivity();
                        // For a BaseActivity, resumed works as a one-shot latch: the run that
                        // finds it false sets it and fetches, and later runs return early. Other
                        // activities fetch on every run.
                        boolean first = ba.resumed;
                        ba.resumed = true;
                        if (first) {
                            return;
                        }
                    }
                    SharedPreferences sp = hf.getActivity().getApplicationContext()
                            .getSharedPreferences("WSGZYYTBXFiles", Context.MODE_PRIVATE);
                    int ColumnID = 152;
                    int UserIndex = sp.getInt("UserIndex", 0);
                    // The fetch result goes to an ItemPlayClickListener of kind 1 that holds this
                    // runnable.
                    HttpRequestTask ht = new HttpRequestTask(new ItemPlayClickListener(1, this));
                    ht.fetchLastDevice(String.valueOf(ColumnID), String.valueOf(UserIndex));
                }
                return;
            case 6:
                TimedAnimationDrawable anim = (TimedAnimationDrawable) payload;
                // Until the last frame is showing, the drawable's stopRunnable is reposted after
                // 100 ms; once it shows, the animation is stopped.
                if (anim.getFrame(anim.getNumberOfFrames() - 1) != anim.getCurrent()) {
                    anim.delay = 100;
                    anim.handler.postDelayed(anim.stopRunnable, 100L);
                    return;
                }
                TimedAnimationDrawable.stopAnimation(anim);
                return;
            case 10:
                hbGameLink gl = (hbGameLink) payload;
                int maxW = gl.gameLayout.getWidth();
                int height = gl.gameLayout.getHeight();
                int maxH = height;
                // The usable height leaves out mainActivity.loadCount and 48 dp converted to
                // pixels.
                maxH -= gl.mainActivity.loadCount;
                maxH -= BitmapUtils.dpToPx(gl.mainActivity, 48.0F);
                if (maxW > height) {
                    // Width 1200 and height 800, with loadCount 0 and 48 dp = 144 px, gives maxH
                    // 656. That yields m6 200 and m5 131, then m6 min(164, 171) = 164. So the grid
                    // gets 7 columns with a cell of 164, then 163.
                    int m6 = (int) Math.floor(maxW / 6d);
                    int m5 = Math.min((int) Math.floor(maxH / 5d), m6);
                    m6 = Math.min((int) Math.floor(maxH / 4d), (int) Math.floor(maxW / 7d));
                    if (m6 > m5) {
                        gl.columnCount = 7;
                        gl.cellSize = m6;
                    } else {
                        gl.columnCount = 6;
                        gl.cellSize = m5;
                    }
                } else {
                    // Also reached when width equals height. With width 800, height 1200,
                    // loadCount 0 and 48 dp = 144 px, maxH is 1056, so m4 = min(150, 200) = 150
                    // and m5 = min(176, 160) = 160. That gives 5 columns with a cell of 160, then
                    // 159.
                    int m5 = (int) Math.floor(maxH / 7d);
                    int m4 = Math.min(m5, (int) Math.floor(maxW / 4d));
                    m5 = Math.min((int) Math.floor(maxH / 6d), (int) Math.floor(maxW / 5d));
                    if (m5 > m4) {
                        gl.columnCount = 5;
                        gl.cellSize = m5;
                    } else {
                        gl.columnCount = 4;
                        gl.cellSize = m4;
                    }
                }
                // Whichever size was chosen loses one pixel before resetGame runs.
                gl.cellSize--;
                gl.resetGame();
                return;
            case 11:
                hbMain hm = (hbMain) payload;
                // Only the adapter of the page at currentPage is refreshed; a null page or adapter
                // is skipped.
                GroupRecord fr2 = (GroupRecord) hm.pages.get(hm.currentPage);
                if (fr2 != null && fr2.adapter != null) {
                    fr2.adapter.notifyDataSetChanged();
                }
                return;
            case 12:
                ActionDispatcher wahd = (ActionDispatcher) payload;
                SoundListAdapter.playRecording((SoundListAdapter) wahd.holder);
                return;
            case 15:
                Activity a = (Activity) payload;
                a.finish();
                return;
            case 16:
                PayResultActivity prr = (PayResultActivity) payload;
                prr.finish();
                return;
            case 17:
                // All activities are finished first, then Advert is started with hasadv 0 from the
                // payload's application context.
                MainApp.finishAllActivities();
                Alipayresult rr1 = (Alipayresult) payload;
                Intent intent1 = new Intent(rr1.getApplicationContext(), Advert.class);
                intent1.putExtra("hasadv", 0);
                rr1.startActivity(intent1);
                return;
            // Any kind not listed above lands here and needs a Qcodepay payload.
            default:
                // The same restart as kind 17, taking the context from a Qcodepay payload.
                MainApp.finishAllActivities();
                Qcodepay rr2 = (Qcodepay) payload;
                Intent intent2 = new Intent(rr2.getApplicationContext(), Advert.class);
                intent2.putExtra("hasadv", 0);
                rr2.startActivity(intent2);
        }
    }
}
