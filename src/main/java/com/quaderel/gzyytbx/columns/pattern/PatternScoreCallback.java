/*
 * Receives results for the pattern screen. A ready bitmap goes into main.wordImage, and a scoring
 * result fills the score and comment views and resets the record controls.
 */
package com.quaderel.gzyytbx.columns.pattern;

import android.graphics.Bitmap;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.utilitis.BitmapCallback;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.InfoCallback;

import java.util.Locale;

public final class PatternScoreCallback implements BitmapCallback, InfoCallback {
    public final patternMain main;

    public PatternScoreCallback(patternMain main) {
        this.main = main;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        this.main.wordImage.setImageBitmap(bitmap);
    }

    @Override
    public void onSelected(int reason, String score, int offsetMillis, String comment, String transcript) {
        // Results that arrive after the activity starts finishing, or after main.stopped is set,
        // are dropped, so a late callback does not touch a closing screen.
        if (!this.main.mainActivity.isFinishing() && !this.main.stopped) {
            this.main.scoreView.setText("得分：".concat(score));
            this.main.commentView.setText(comment);
            this.main.paused = true;
            if (this.main.recording) {
                // With recordSeconds 10, the label reads 点击录音，10秒后自动结束.
                this.main.recordText.setText(String.format(Locale.CHINESE, "点击录音，%d秒后自动结束", new Object[]{Integer.valueOf(this.main.recordSeconds)}));
                this.main.recordIcon.setImageResource(R.drawable.ic_record);
                HostFragment.applyLocalImageLevel(this.main.playRecordIcon);
            }
        }
    }
}
