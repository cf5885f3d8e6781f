/*
 * Routes MediaPlayer error callbacks from many screens through one listener. The constructor's
 * kind picks a branch, and target is cast to that branch's screen type, so a mismatched pair
 * throws ClassCastException. Each branch undoes that screen's playing state by deleting a media
 * file, resetting the player, stopping an animation, or clearing the current item and refreshing
 * its adapter. Every branch returns false, which under the MediaPlayer contract lets the player go
 * on to call its completion listener.
 */
package app.adapter;

import android.media.MediaPlayer;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.Dictionary;
import com.quaderel.gzyytbx.columns.diandu.DianduMain;
import com.quaderel.gzyytbx.columns.ganhuo.FullScreenClass;
import com.quaderel.gzyytbx.columns.ganhuo.classMain;
import com.quaderel.gzyytbx.columns.listening.listeningMain;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticFollow;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticSayfast;
import com.quaderel.gzyytbx.columns.tingxie.DtTextOnline;
import com.quaderel.gzyytbx.columns.tingxie.DtTextPaper;
import com.quaderel.gzyytbx.columns.tingxie.DtWordOnline;
import com.quaderel.gzyytbx.columns.tingxie.DtWordPaper;
import com.quaderel.gzyytbx.columns.word.WordMain;
import com.quaderel.gzyytbx.utilitis.CustomVideoView;

import java.io.File;
import app.model.LessonRecord;
import app.model.ScoreStats;


/**
 * Media player error listener shared by several screens; {@code kind}
 * selects the cleanup to run for {@code target}. Always returns false.
 */
public final class MediaErrorHandler implements MediaPlayer.OnErrorListener {
    public final int kind;
    public final Object target;

    public MediaErrorHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Any kind outside 0 to 12 falls to the default branch and is treated as PhoneticSayfast.
        switch (kind) {
            case 0: {
                listeningMain ctx = (listeningMain) target;
                listeningMain.stopPlayback(ctx);
                return false;
            }
            case 1: {
                Dictionary ctx = (Dictionary) target;
                // Once the screen is stopped, a late error is ignored: no file is deleted and the
                // player is not reset.
                if (!ctx.stopped) {
                    // Removes the file the view was playing from, so the next attempt cannot reuse
                    // it, then returns the player to its idle state.
                    File f = new File(ctx.vvWord.path);
                    if (f.isFile() && f.exists()) {
                        f.delete();
                    }
                    mediaPlayer.reset();
                }
                return false;
            }
            case 2: {
                // Here target is the click listener, not the Dictionary. The Dictionary it holds
                // is used, and that Dictionary's own mediaPlayer is reset rather than the
                // callback's argument.
                Dictionary ctx = ((com.quaderel.gzyytbx.columns.PlayAudioClickListener) target).dictionary;
                if (!ctx.stopped) {
                    if (ctx.speakerAnimation != null) {
                        // Frame 0 is selected before stopping, so the speaker icon rests on its
                        // first frame instead of freezing mid-animation.
                        ctx.speakerAnimation.selectDrawable(0);
                        ctx.speakerAnimation.stop();
                    }
                    ctx.mediaPlayer.reset();
                }
                return false;
            }
            case 3: {
                DianduMain ctx = (DianduMain) target;
                // The speaking animation is turned off only when an item is current, and the
                // player itself is not reset here.
                if (ctx.currentItem != null) {
                    ctx.setSpeakAnimation(false);
                }
                return false;
            }
            // Kinds 4, 5 and 10 take the same steps: delete the video's file and reset the player,
            // with no stopped check.
            case 4: {
                FullScreenClass ctx = (FullScreenClass) target;
                File f = new File(ctx.videoView.path);
                if (f.isFile() && f.exists()) {
                    f.delete();
                }
                mediaPlayer.reset();
                return false;
            }
            case 5: {
                classMain ctx = (classMain) target;
                File f = new File(ctx.video_play.path);
                if (f.isFile() && f.exists()) {
                    f.delete();
                }
                mediaPlayer.reset();
                return false;
            }
            case 6: {
                DtTextOnline ctx = (DtTextOnline) target;
                // Kinds 6 to 9 clear the playing flag, drop the current item and refresh the list
                // so its row stops showing playback. With no current item, nothing changes.
                ScoreStats item = ctx.currentItem;
                if (item != null) {
                    item.playing = false;
                    ctx.currentItem = null;
                    ctx.textAdapter.notifyDataSetChanged();
                }
                return false;
            }
            case 7: {
                DtTextPaper ctx = (DtTextPaper) target;
                ScoreStats item = ctx.currentItem;
                if (item != null) {
                    item.playing = false;
                    ctx.currentItem = null;
                    ctx.adapter.notifyDataSetChanged();
                }
                return false;
            }
            case 8: {
                DtWordOnline ctx = (DtWordOnline) target;
                LessonRecord item = ctx.currentRecord;
                if (item != null) {
                    item.playing = false;
                    ctx.currentRecord = null;
                    ctx.adapter.notifyDataSetChanged();
                }
                return false;
            }
            case 9: {
                DtWordPaper ctx = (DtWordPaper) target;
                LessonRecord item = ctx.currentItem;
                if (item != null) {
                    item.playing = false;
                    ctx.currentItem = null;
                    ctx.wordAdapter.notifyDataSetChanged();
                }
                return false;
            }
            case 10: {
                WordMain ctx = (WordMain) target;
                File f = new File(ctx.videoView.path);
                if (f.isFile() && f.exists()) {
                    f.delete();
                }
                mediaPlayer.reset();
                return false;
            }
            case 11: {
                CustomVideoView ctx = (CustomVideoView) target;
                // Clears both flags so the video view is neither waiting for preparation nor
                // marked as playing. The player is not reset.
                ctx.isPreparing = false;
                ctx.playing = false;
                return false;
            }
            case 12: {
                PhoneticFollow ctx = (PhoneticFollow) target;
                if (!ctx.stopped) {
                    mediaPlayer.reset();
                    // The icon restored depends on the view: hf_iv gets ic_playdd and any other
                    // view gets ic_play_accent. playingView is then cleared so a later error skips
                    // this step.
                    if (ctx.playingView != null) {
                        if (ctx.playingView.getId() == R.id.hf_iv) {
                            ctx.playingView.setImageResource(R.drawable.ic_playdd);
                        } else {
                            ctx.playingView.setImageResource(R.drawable.ic_play_accent);
                        }
                        ctx.playingView = null;
                    }
                }
                return false;
            }
            default: {
                PhoneticSayfast ctx = (PhoneticSayfast) target;
                if (!ctx.stopped) {
                    mediaPlayer.reset();
                    // Same steps as kind 12, with coverImage as the playing view.
                    if (ctx.coverImage != null) {
                        if (ctx.coverImage.getId() == R.id.hf_iv) {
                            ctx.coverImage.setImageResource(R.drawable.ic_playdd);
                        } else {
                            ctx.coverImage.setImageResource(R.drawable.ic_play_accent);
                        }
                        ctx.coverImage = null;
                    }
                }
                return false;
            }
        }
    }
}
