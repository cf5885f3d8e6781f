/*
 * Applies the three settings sliders of online text dictation to the DtTextOnline instance and
 * saves each value to the 'WSGZYYTBXFiles' preferences. The mode passed at construction picks the
 * slider: 0 for the reading interval, 1 for the repeat count and anything else for the speed. Each
 * branch shifts the slider position into the stored value, updates the matching label and writes
 * the result with apply().
 */
package com.quaderel.gzyytbx.columns.tingxie;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.SeekBar;

import java.util.Locale;

import app.text.StringHelper;

/**
 * 文句在线听写-间隔、重复、语速滑块监听
 */
public final class TextOnlineSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final int mode;
    public final DtTextOnline online;

    public TextOnlineSeekListener(DtTextOnline dtTextOnline, int i) {
        this.mode = i;
        this.online = dtTextOnline;
    }

    private void syncBarLabel(SeekBar seekBar) {
    }

    private void clearBarLabel(SeekBar seekBar) {
    }

    private void applyBarValue(SeekBar seekBar) {
    }

    private void refreshBarStyle(SeekBar seekBar) {
    }

    private void snapBarThumb(SeekBar seekBar) {
    }

    private void paintBarTicks(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (this.mode) {
            case 0:
                //间隔
                if (this.online.readInterval != progress + 2) {
                    this.online.mainActivity.playClickSound();

                    String str = String.format(Locale.CHINESE, "读音间隔：%d秒", progress + 2);
                    this.online.intervalLabel.setText(str);
                    this.online.readInterval = progress + 2;

                    SharedPreferences.Editor editor = StringHelper.getPrefsEditor(this.online.mainActivity,
                            "WSGZYYTBXFiles",
                            Context.MODE_PRIVATE);
                    editor.putInt("DTTextOnlineInterval", this.online.readInterval);
                    editor.apply();
                }
                return;

            case 1:
                //重复
                if (progress + 1 != this.online.repeatCount) {
                    this.online.mainActivity.playClickSound();

                    String str = String.format(Locale.CHINESE, "重复次数：%d次", progress + 1);
                    this.online.repeatLabel.setText(str);
                    this.online.repeatCount = progress + 1;

                    SharedPreferences.Editor editor = StringHelper.getPrefsEditor(this.online.mainActivity,
                            "WSGZYYTBXFiles",
                            Context.MODE_PRIVATE);
                    editor.putInt("DTTextOnlineRepeat", this.online.repeatCount);
                    editor.apply();
                }
                return;

            default:
                //语速
                this.online.playbackSpeed = progress + 3;
                double d = this.online.playbackSpeed / (double) 10;
                String str = String.format(Locale.CHINESE, "语速：%.1f", d);

                // The bands by stored value are 3–5, 6–7, 8–9, exactly 10, 11–12, 13–15, and 16
                // and up.
                if (this.online.playbackSpeed < 6) {
                    str = str + " 很慢";
                } else if (this.online.playbackSpeed < 8) {
                    str = str + " 较慢";
                } else if (this.online.playbackSpeed < 10) {
                    str = str + " 稍慢";
                } else if (this.online.playbackSpeed == 10) {
                    str = str + " 正常";
                } else if (this.online.playbackSpeed < 13) {
                    str = str + " 稍快";
                } else if (this.online.playbackSpeed < 16) {
                    str = str + " 较快";
                } else {
                    str = str + " 很快";
                }

                this.online.speedLabel.setText(str);

                SharedPreferences.Editor editor = StringHelper.getPrefsEditor(this.online.mainActivity,
                        "WSGZYYTBXFiles",
                        Context.MODE_PRIVATE);
                editor.putInt("DTTextOnlineSpeed", this.online.playbackSpeed);
                editor.apply();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Every case falls through to an empty default, so starting or stopping a drag changes
        // nothing. Values are applied only in onProgressChanged.
        switch (this.mode) {
            case 0:
            case 1:
            default:
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.mode) {
            case 0:
            case 1:
            default:
        }
    }
}
