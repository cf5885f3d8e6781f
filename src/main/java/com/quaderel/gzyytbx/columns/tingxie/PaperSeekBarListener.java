/*
 * Handles one seek bar of the paper text dictation screen, picked by mode. Mode 0 sets the reading
 * interval in seconds, mode 1 sets the repeat count, and any other mode sets the speech rate. Each
 * branch updates the matching DtTextPaper field and its label, then writes the value to the
 * WSGZYYTBXFiles preferences with apply, which saves asynchronously. The tracking callbacks and
 * the private bar helpers have empty bodies, so only progress changes have any effect.
 */
package com.quaderel.gzyytbx.columns.tingxie;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.SeekBar;

import java.util.Locale;

import app.text.StringHelper;

public final class PaperSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final int mode;
    public final DtTextPaper paper;

    public PaperSeekBarListener(DtTextPaper paper, int mode) {
        this.mode = mode;
        this.paper = paper;
    }

    private final void hideBar(SeekBar bar) {
    }

    private final void showBar(SeekBar bar) {
    }

    private final void updateBar(SeekBar bar) {
    }

    private final void resetBar(SeekBar bar) {
    }

    private final void dismissBar(SeekBar bar) {
    }

    private final void initBar(SeekBar bar) {
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
        DtTextPaper self = paper;
        switch (mode) {
            case 0: {
                // The interval is the raw progress value. The equality check skips the sound,
                // label update and write when nothing changed, for example when the bar is set to
                // the value already stored.
                if (self.interval != value) {
                    self.mainActivity.playClickSound();
                    String text = String.format(Locale.CHINESE, "读音间隔：%d秒", value);
                    self.intervalLabel.setText(text);
                    self.interval = value;
                    SharedPreferences.Editor editor = StringHelper.getPrefsEditor(
                            self.mainActivity, "WSGZYYTBXFiles", Context.MODE_PRIVATE);
                    editor.putInt("DTTextInterval", self.interval);
                    editor.apply();
                }
                return;
            }

            case 1: {
                // Progress starts at zero but the count starts at one. Progress 2 stores and shows
                // 3 repeats, and progress 0 gives 1.
                int repeatTimes = value + 1;
                if (repeatTimes != self.repeatCount) {
                    self.mainActivity.playClickSound();
                    String text = String.format(Locale.CHINESE, "重复次数：%d次", repeatTimes);
                    self.repeatLabel.setText(text);
                    self.repeatCount = repeatTimes;
                    SharedPreferences.Editor editor = StringHelper.getPrefsEditor(
                            self.mainActivity, "WSGZYYTBXFiles", Context.MODE_PRIVATE);
                    editor.putInt("DTTextRepeat", self.repeatCount);
                    editor.apply();
                }
                return;
            }

            default: {
                // Speed is kept in tenths, offset by 3. Progress 7 gives speed 10, which shows as
                // 1.0 with the normal label. This branch has no change check, so every callback
                // rewrites the label and the preference, though it never plays the click sound.
                int speed = value + 3;
                self.speed = speed;
                double speedValue = speed / 10.0;
                String text = String.format(Locale.CHINESE, "语速：%.1f", speedValue);

                // The bands are: below 6 very slow, 6 to 7 slower, 8 to 9 slightly slow, exactly
                // 10 normal, 11 to 12 slightly fast, 13 to 15 faster, and 16 and up very fast.
                if (speed < 6) {
                    text = text + " 很慢";
                } else if (speed < 8) {
                    text = text + " 较慢";
                } else if (speed < 10) {
                    text = text + " 稍慢";
                } else if (speed == 10) {
                    text = text + " 正常";
                } else if (speed < 13) {
                    text = text + " 稍快";
                } else if (speed < 16) {
                    text = text + " 较快";
                } else {
                    text = text + " 很快";
                }

                self.speedLabel.setText(text);
                SharedPreferences.Editor editor = StringHelper.getPrefsEditor(
                        self.mainActivity, "WSGZYYTBXFiles", Context.MODE_PRIVATE);
                editor.putInt("DTTextSpeed", speed);
                editor.apply();
                return;
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
    }
}
