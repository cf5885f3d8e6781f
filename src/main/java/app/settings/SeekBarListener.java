/*
 * Turns seek bar movements into playback settings and rewrites a label on every change. The first
 * two modes write the value into the shared MainApp.settings object and persist it in the
 * WSGZYYTBXFiles preferences, so it survives restarts. The third mode stores speed only on the
 * dialog itself.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.TextView;

import app.model.UserPrefs;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.diandu.DianduSettingsDialog;
import com.quaderel.gzyytbx.columns.settings.SoundSetting;

import java.util.Locale;

/**
 * Mode 0 sets the auto-next interval and mode 1 the repeat count, both on a SoundSetting owner.
 * Any other mode sets speech speed on a DianduSettingsDialog owner. A wrong owner type throws
 * ClassCastException.
 */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final Object owner;
    public final TextView label;

    public SeekBarListener(Object owner, TextView label, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.label = label;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TextView label = this.label;
        Object host = this.owner;
        UserPrefs prefs = MainApp.settings;
        switch (mode) {
            case 0: {
                label.setText(String.format(Locale.CHINESE, "读音间隔：%d秒", progress));
                // Progress maps straight to seconds: position 4 stores 4 and shows 4秒.
                prefs.autoNextInterval = progress;
                SoundSetting owner = (SoundSetting) host;
                SharedPreferences.Editor editor = owner.mainActivity.getApplicationContext().getSharedPreferences("WSGZYYTBXFiles", Context.MODE_PRIVATE).edit();
                editor.putInt("AutoNextInterval", progress);
                // apply writes the preferences asynchronously, so this UI callback does not block.
                editor.apply();
                break;
            }
            case 1: {
                // Progress is zero-based, so one is added: position 0 means one repetition, and
                // position 2 means three.
                label.setText(String.format(Locale.CHINESE, "重复次数：%d次", progress + 1));
                prefs.autoNextRepeat = progress + 1;
                SoundSetting owner = (SoundSetting) host;
                SharedPreferences.Editor editor = owner.mainActivity.getApplicationContext().getSharedPreferences("WSGZYYTBXFiles", Context.MODE_PRIVATE).edit();
                editor.putInt("AutoNextRepeat", progress + 1);
                editor.apply();
                break;
            }
            default: {
                // Progress is shifted by 3 and shown divided by ten. For example, position 0 gives
                // speed 3 shown as 0.3, and position 7 gives speed 10 shown as 1.0 正常.
                progress += 3;
                DianduSettingsDialog owner = (DianduSettingsDialog) host;
                owner.speed = progress;
                String sl = String.format(Locale.CHINESE, "语速：%.1f", progress / 10.0D);
                // Bands by stored speed: below 6, 6–7, 8–9, exactly 10, 11–12, 13–15, and 16 or
                // more each get their own suffix.
                if (owner.speed < 6)
                    sl += " 很慢";
                else if (owner.speed < 8)
                    sl += " 较慢";
                else if (owner.speed < 10)
                    sl += " 稍慢";
                else if (owner.speed == 10)
                    sl += " 正常";
                else if (owner.speed < 13)
                    sl += " 稍快";
                else if (owner.speed < 16)
                    sl += " 较快";
                else
                    sl += " 很快";
                label.setText(sl);
                break;
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Neither touch callback does anything in any mode.
        switch (mode) {
            case 0:
                break;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (mode) {
            case 0:
                break;
        }
    }
}
