package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.settings.SoundSetting;

/**
 * The switches of the sound settings: mode 0 the click sounds, 1 the letter sounds, 2 the automatic
 * next word. Each change is kept in the settings and written to preferences with apply.
 */
public final class SettingSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SoundSetting owner;
    public final int mode;

    public SettingSwitchListener(SoundSetting owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor = owner.context.getApplicationContext().getSharedPreferences("WSGZYYTBXFiles", Context.MODE_PRIVATE).edit();
        if (mode == 0) {
            MainApp.settings.soundOn = isChecked;
            editor.putBoolean("OpenAudio", isChecked);
        } else if (mode == 1) {
            MainApp.settings.letterSound = isChecked;
            editor.putBoolean("LetterSound", isChecked);
        } else {
            MainApp.settings.autoNext = isChecked;
            editor.putBoolean("AutoNext", isChecked);
        }
        editor.apply();
    }
}
