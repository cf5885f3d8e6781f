/*
 * Applies the three sliders of online word dictation to the DtWordOnline instance and saves each
 * result to the 'WSGZYYTBXFiles' preferences under DTWordOnline keys. The mode given at
 * construction selects the interval (0), the repeat count (1) or the speed (anything else). Each
 * branch converts the slider position, updates the matching label, stores the field and writes it
 * with apply().
 */
package com.quaderel.gzyytbx.columns.tingxie;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.SeekBar;

import java.util.Locale;

import app.text.StringHelper;

/**
 * 词语在线听写-间隔、重复、语速滑块监听
 */
public final class WordOnlineSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final int mode;
    public final DtWordOnline online;

    public WordOnlineSeekListener(DtWordOnline dtWordOnline, int i) {
        this.mode = i;
        this.online = dtWordOnline;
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
                if (this.online.interval != progress) {
                    this.online.mainActivity.playClickSound();

                    String str = String.format(Locale.CHINESE, "读音间隔：%d秒", progress);
                    this.online.intervalText.setText(str);
                    this.online.interval = progress;

                    SharedPreferences.Editor editor = StringHelper.getPrefsEditor(this.online.mainActivity,
                            "WSGZYYTBXFiles",
                            Context.MODE_PRIVATE);
                    editor.putInt("DTWordOnlineInterval", this.online.interval);
                    editor.apply();
                }
                return;

            case 1:
                //重复
                if (progress + 1 != this.online.repeatCount) {
                    this.online.mainActivity.playClickSound();

                    String str = String.format(Locale.CHINESE, "重复次数：%d次", progress + 1);
                    this.online.repeatText.setText(str);
                    this.online.repeatCount = progress + 1;

                    SharedPreferences.Editor editor = StringHelper.getPrefsEditor(this.online.mainActivity,
                            "WSGZYYTBXFiles",
                            Context.MODE_PRIVATE);
                    editor.putInt("DTWordOnlineRepeat", this.online.repeatCount);
                    editor.apply();
                }
                return;

            default:
                //语速
                this.online.playbackSpeed = progress + 3;
                double d = this.online.playbackSpeed / (double) 10;
                String str = String.format(Locale.CHINESE, "语速：%.1f", d);

                // The bands by stored value are 3–5, 6–7, 8–9, exactly 10, 11–12, 13–15, and 16
                // and above.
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

                this.online.speedText.setText(str);

                SharedPreferences.Editor editor = StringHelper.getPrefsEditor(this.online.mainActivity,
                        "WSGZYYTBXFiles",
                        Context.MODE_PRIVATE);
                editor.putInt("DTWordOnlineSpeed", this.online.playbackSpeed);
                editor.apply();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Empty for every mode, so dragging has no start or stop action.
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
