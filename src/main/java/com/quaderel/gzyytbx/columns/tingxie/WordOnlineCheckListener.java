/*
 * Toggles loop and shuffle playback for online word dictation, updating the DtWordOnline flags and
 * saving them in the 'WSGZYYTBXFiles' preferences. Mode 0 is the loop switch, and any other mode
 * is the shuffle switch.
 */
package com.quaderel.gzyytbx.columns.tingxie;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import app.text.StringHelper;

/**
 * 词语在线听写-循环、乱序开关监听
 */
public final class WordOnlineCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;
    public final DtWordOnline online;

    public WordOnlineCheckListener(DtWordOnline dtWordOnline, int i) {
        this.mode = i;
        this.online = dtWordOnline;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.mode) {
            case 0:
                //循环
                if (this.online.loopEnabled != isChecked) {
                    this.online.mainActivity.playClickSound();

                    this.online.loopEnabled = isChecked;

                    SharedPreferences.Editor editor = StringHelper.getPrefsEditor(this.online.mainActivity,
                            "WSGZYYTBXFiles",
                            Context.MODE_PRIVATE);
                    editor.putBoolean("DTWordOnlineLoop", this.online.loopEnabled);
                    editor.apply();
                }
                return;

            default:
                //乱序
                if (this.online.shuffle != isChecked) {
                    this.online.mainActivity.playClickSound();

                    // Playback is stopped before the flag flips. refreshWordList runs last, after
                    // shuffle holds the new value and has been saved.
                    DtWordOnline.stopPlayback(online);

                    this.online.shuffle = isChecked;

                    SharedPreferences.Editor editor = StringHelper.getPrefsEditor(this.online.mainActivity,
                            "WSGZYYTBXFiles",
                            Context.MODE_PRIVATE);
                    editor.putBoolean("DTWordOnlineDisturb", this.online.shuffle);
                    editor.apply();

                    this.online.refreshWordList();
                }
        }
    }
}
