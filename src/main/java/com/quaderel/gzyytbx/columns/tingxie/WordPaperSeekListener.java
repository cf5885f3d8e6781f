/*
 * Applies the three sliders of paper word dictation to the DtWordPaper instance and saves each
 * value in the 'WSGZYYTBXFiles' preferences under DTWord keys, which are separate from the
 * online-word keys. Mode 0 selects the interval, 1 the repeat count and any other value the speed.
 * Each branch converts the slider position, shows it in the matching label, stores it on paper and
 * writes it with apply().
 */
package com.quaderel.gzyytbx.columns.tingxie;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.SeekBar;

import java.util.Locale;

import app.text.StringHelper;

/**
 * 词语卷面听写-间隔、重复、语速滑块监听
 */
public final class WordPaperSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final int mode;
    public final DtWordPaper paper;

    public WordPaperSeekListener(DtWordPaper dtWordPaper, int i) {
        this.mode = i;
        this.paper = dtWordPaper;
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
                if (this.paper.interval != progress) {
                    this.paper.mainActivity.playClickSound();

                    String str = String.format(Locale.CHINESE, "读音间隔：%d秒", progress);
                    this.paper.intervalText.setText(str);
                    this.paper.interval = progress;

                    SharedPreferences.Editor editor = StringHelper.getPrefsEditor(this.paper.mainActivity,
                            "WSGZYYTBXFiles",
                            Context.MODE_PRIVATE);
                    editor.putInt("DTWordInterval", this.paper.interval);
                    editor.apply();
                }
                return;

            case 1:
                //重复
                if (progress + 1 != this.paper.repeatCount) {
                    this.paper.mainActivity.playClickSound();

                    String str = String.format(Locale.CHINESE, "重复次数：%d次", progress + 1);
                    this.paper.repeatText.setText(str);
                    this.paper.repeatCount = progress + 1;

                    SharedPreferences.Editor editor = StringHelper.getPrefsEditor(this.paper.mainActivity,
                            "WSGZYYTBXFiles",
                            Context.MODE_PRIVATE);
                    editor.putInt("DTWordRepeat", this.paper.repeatCount);
                    editor.apply();
                }
                return;

            default:
                //语速
                this.paper.playbackSpeed = progress + 3;
                double d = this.paper.playbackSpeed / (double) 10;
                String str = String.format(Locale.CHINESE, "语速：%.1f", d);

                // The bands by stored value are 3–5, 6–7, 8–9, exactly 10, 11–12, 13–15, and 16
                // and above, the same as the other speed sliders.
                if (this.paper.playbackSpeed < 6) {
                    str = str + " 很慢";
                } else if (this.paper.playbackSpeed < 8) {
                    str = str + " 较慢";
                } else if (this.paper.playbackSpeed < 10) {
                    str = str + " 稍慢";
                } else if (this.paper.playbackSpeed == 10) {
                    str = str + " 正常";
                } else if (this.paper.playbackSpeed < 13) {
                    str = str + " 稍快";
                } else if (this.paper.playbackSpeed < 16) {
                    str = str + " 较快";
                } else {
                    str = str + " 很快";
                }

                this.paper.speedText.setText(str);

                SharedPreferences.Editor editor = StringHelper.getPrefsEditor(this.paper.mainActivity,
                        "WSGZYYTBXFiles",
                        Context.MODE_PRIVATE);
                editor.putInt("DTWordSpeed", this.paper.playbackSpeed);
                editor.apply();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // No mode does anything when a drag starts or stops.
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
