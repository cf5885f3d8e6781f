/*
 * One MediaPlayer info listener serves several screens; the kind chosen at construction picks the
 * handler and how target is cast. Kinds 0, 1, 2, 3 and 5 hide a placeholder image or view when
 * video rendering starts. Kind 4 and any other kind show a buffering indicator when buffering
 * starts and hide it when buffering ends, but only if playback is running. A target that does not
 * match its kind fails with a ClassCastException on the first event that reaches the cast.
 */
package com.quaderel.gzyytbx.columns;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import app.list.adapter.MediaPreparedListener;
import com.quaderel.gzyytbx.Advert;
import com.quaderel.gzyytbx.columns.spoken.spokenMain;
import com.quaderel.gzyytbx.columns.textbook.MultiModeHolder;
import com.quaderel.gzyytbx.columns.textbook.VideoPreparedListener;
import com.quaderel.gzyytbx.columns.word.WordMainPreparedListener;
import com.quaderel.gzyytbx.utilitis.CustomVideoView;

public final class MediaInfoListener implements MediaPlayer.OnInfoListener {
    public final int kind;
    public final Object target;

    public MediaInfoListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Kind 6 and any unlisted value, negatives included, fall through to the spoken handler.
        switch (kind) {
            case 0:
                return onDictionaryInfo(mp, what, extra);
            case 1:
                return onVideoPrepareInfo(mp, what, extra);
            case 2:
                return onTextBookInfo(mp, what, extra);
            case 3:
                return onWordMainInfo(mp, what, extra);
            case 4:
                return onCustomVideoViewInfo(mp, what, extra);
            case 5:
                return onAdvertPlayerInfo(mp, what, extra);
            default:
                return onSpokenMainInfo(mp, what, extra);
        }
    }

    private boolean onSpokenMainInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) { // 开始缓冲
            ((spokenMain) target).loadingBar.setVisibility(View.VISIBLE);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            // Hiding only while playing keeps the bar visible if buffering ended but playback has
            // not resumed.
            if (mp.isPlaying()) { // 缓冲完毕
                ((spokenMain) target).loadingBar.setVisibility(View.GONE);
            }
        }
        // Returns true for every event, even ones it ignores, so every event counts as handled.
        return true;
    }

    private boolean onCustomVideoViewInfo(MediaPlayer mp, int what, int extra) {
        // 开始缓冲
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            // The null checks let the video view work without a buffering view attached.
            if (((CustomVideoView) target).bufferingView != null) {
                ((CustomVideoView) target).bufferingView.setVisibility(View.VISIBLE);
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            // 缓冲完毕
            if (mp.isPlaying()) {
                if (((CustomVideoView) target).bufferingView != null) {
                    ((CustomVideoView) target).bufferingView.setVisibility(View.GONE);
                }
            }
        }
        return true;
    }

    private boolean onWordMainInfo(MediaPlayer mp, int what, int extra) {
        boolean handled = false;
        // Only rendering start is claimed; any other event returns false and is treated as
        // unhandled.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            ((WordMainPreparedListener) target).main.wordImage.setVisibility(View.GONE);
            handled = true;
        }
        return handled;
    }

    private boolean onTextBookInfo(MediaPlayer mp, int what, int extra) {
        boolean handled = false;
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            ((ImageView) ((MultiModeHolder) ((MediaPreparedListener) target).target).drawable).setVisibility(View.GONE);
            handled = true;
        }
        return handled;
    }

    private boolean onVideoPrepareInfo(MediaPlayer mp, int what, int extra) {
        boolean handled = false;
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            ((VideoPreparedListener) target).image.setVisibility(View.GONE);
            handled = true;
        }
        return handled;
    }

    private boolean onDictionaryInfo(MediaPlayer mp, int what, int extra) {
        // This cast runs on every event, before the what check, so the target must always wrap a
        // Dictionary.
        Dictionary dictionary = (Dictionary) ((MediaPreparedListener) target).target;
        boolean handled = false;
        // Once the dictionary is marked done, rendering-start events go unhandled and the word
        // image is left as it is.
        if (!dictionary.done) {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                dictionary.ivWord.setVisibility(View.GONE);
                handled = true;
            }
        }
        return handled;
    }

    private boolean onAdvertPlayerInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            ((Advert) ((MediaPreparedListener) target).target).adView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }
}
