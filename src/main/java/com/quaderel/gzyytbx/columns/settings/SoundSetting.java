/*
 * Shows the sound settings screen, loading its controls from MainApp.settings and then handing
 * every change to listener objects that receive this fragment and an index. Three switches cover
 * sound, letter sound and auto-next, and two seek bars cover the auto-next interval and repeat
 * count, each with a text label. All values are pushed into the controls before any listener is
 * attached.
 */
package com.quaderel.gzyytbx.columns.settings;

import app.settings.SeekBarListener;
import app.settings.SettingSwitchListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import java.util.Locale;

public class SoundSetting extends HostFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "SoundSetting";
        return inflater.inflate(R.layout.fragment_soundsetting, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainActivity.setBarTitles("系统设置", "使用设置");
        Switch swAudio = (Switch)rootView.findViewById(R.id.swSound);
        Switch swLetter = (Switch)rootView.findViewById(R.id.swLetterSound);
        Switch swNext = (Switch)rootView.findViewById(R.id.swAutonext);
        SeekBar sbInterval = (SeekBar)rootView.findViewById(R.id.sbInterval);
        SeekBar sbRepeat = (SeekBar)rootView.findViewById(R.id.sbRepeat);
        TextView tvInterval = (TextView)rootView.findViewById(R.id.tvInterval);
        TextView tvRepeat = (TextView)rootView.findViewById(R.id.tvRepeat);

        swAudio.setChecked(MainApp.settings.soundOn);
        swLetter.setChecked(MainApp.settings.letterSound);
        swNext.setChecked(MainApp.settings.autoNext);
        // The interval bar runs 0 to 8 and its progress is the interval in seconds as stored.
        sbInterval.setMax(8);
        // The repeat bar runs 0 to 4 but stores progress as repeat minus 1, so it covers 1 to 5
        // repeats; for example, a stored repeat of 3 puts the thumb at 2.
        sbRepeat.setMax(4);
        sbInterval.setProgress(MainApp.settings.autoNextInterval);
        // Locale.CHINESE fixes how %d is formatted instead of using the device locale.
        tvInterval.setText(String.format(java.util.Locale.CHINESE, "读音间隔：%d秒", MainApp.settings.autoNextInterval));
        sbRepeat.setProgress(MainApp.settings.autoNextRepeat - 1);
        tvRepeat.setText(String.format(java.util.Locale.CHINESE, "重复次数：%d次", MainApp.settings.autoNextRepeat));
        // Listeners are set only after setChecked and setProgress have loaded the saved values, so
        // loading them does not trigger change callbacks. The index tells the shared listener
        // class which switch fired.
        swAudio.setOnCheckedChangeListener(new SettingSwitchListener(this, 0));
        swLetter.setOnCheckedChangeListener(new SettingSwitchListener(this, 1));
        swNext.setOnCheckedChangeListener(new SettingSwitchListener(this, 2));
        // Each SeekBarListener also gets the label view next to its bar, and 0 or 1 picks interval
        // or repeat.
        sbInterval.setOnSeekBarChangeListener(new SeekBarListener(this, tvInterval, 0));
        sbRepeat.setOnSeekBarChangeListener(new SeekBarListener(this, tvRepeat, 1));
    }
}
