/*
 * Builds a modal dialog for the word study settings: letter sound, auto-next, auto-next interval
 * and repeat count. The constructor copies these from MainApp.settings into this object's fields
 * and hands this object to the switch and seek bar listeners. Only the OK button writes the fields
 * back to MainApp.settings and to the "WSGZYYTBXFiles" shared preferences; Cancel discards them.
 * show() must be called to place the inflated view in the dialog window.
 */
package com.quaderel.gzyytbx.columns.word;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;

import java.util.Locale;

public final class WordSettingsDialog implements View.OnClickListener {
    public final Context context;
    public final Dialog dialog;
    public final View view;
    /**
     * Pending values edited while the dialog is open; they stay apart from MainApp.settings until
     * OK is pressed.
     */
    public boolean letterSound;
    public boolean autoNext;
    public int autoNextInterval;
    public int autoNextRepeat;

    public WordSettingsDialog(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.dialog_wordsettings, null);

        dialog = new Dialog(context, R.style.DialogTools);

        Button btOK = view.findViewById(R.id.btOK);
        Button btCancel = view.findViewById(R.id.btCancel);
        Switch swLetterSound = view.findViewById(R.id.swLetterSound);
        Switch swAutoNext = view.findViewById(R.id.swAutonext);
        SeekBar sbInterval = view.findViewById(R.id.sbInterval);
        SeekBar sbRepeat = view.findViewById(R.id.sbRepeat);
        TextView tvInterval = view.findViewById(R.id.tvInterval);
        TextView tvRepeat = view.findViewById(R.id.tvRepeat);

        letterSound = MainApp.settings.letterSound;
        autoNext = MainApp.settings.autoNext;
        autoNextInterval = MainApp.settings.autoNextInterval;
        autoNextRepeat = MainApp.settings.autoNextRepeat;

        swLetterSound.setChecked(letterSound);
        swAutoNext.setChecked(autoNext);
        // The interval bar runs from 0 to 8, and its progress is the interval in seconds.
        sbInterval.setMax(8);
        // The repeat bar runs from 0 to 4 and is offset by one, so it covers 1 to 5 repeats.
        sbRepeat.setMax(4);

        sbInterval.setProgress(autoNextInterval);
        tvInterval.setText(String.format(Locale.CHINESE, "读音间隔：%d秒", autoNextInterval));
        // Example: a stored repeat count of 3 sets progress 2 while the label shows 3.
        sbRepeat.setProgress(autoNextRepeat - 1);
        tvRepeat.setText(String.format(Locale.CHINESE, "重复次数：%d次", autoNextRepeat));

        // Each control's listener gets this dialog and its own index, 0 or 1.
        swLetterSound.setOnCheckedChangeListener(new FlagToggleListener(this, 0));
        swAutoNext.setOnCheckedChangeListener(new FlagToggleListener(this, 1));
        sbInterval.setOnSeekBarChangeListener(new WordSettingsSeekListener(this, tvInterval, 0));
        sbRepeat.setOnSeekBarChangeListener(new WordSettingsSeekListener(this, tvRepeat, 1));

        // This object handles both buttons, and onClick tells them apart by view id.
        btOK.setOnClickListener(this);
        btCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btOK) {

            // The in-memory settings and the stored preferences get the same four values, so they
            // agree after OK; apply writes to storage asynchronously.
            MainApp.settings.letterSound = letterSound;
            MainApp.settings.autoNext = autoNext;
            MainApp.settings.autoNextInterval = autoNextInterval;
            MainApp.settings.autoNextRepeat = autoNextRepeat;
            SharedPreferences sharedPref = context.getApplicationContext().getSharedPreferences("WSGZYYTBXFiles", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("LetterSound", letterSound);
            editor.putBoolean("AutoNext", autoNext);
            editor.putInt("AutoNextInterval", autoNextInterval);
            editor.putInt("AutoNextRepeat", autoNextRepeat);
            editor.apply();
            dialog.dismiss();
        }

        // Reached on every click, so Cancel closes the dialog without saving anything.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public final void show() {
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setContentView(view);
                // Width is MainApp.screenWidth times 0.88, truncated; 1080 gives 950.
                window.setLayout((int) (MainApp.screenWidth * 0.88), ViewGroup.LayoutParams.WRAP_CONTENT);
                // Not cancelable, so the back key and outside touches do not close it; only OK and
                // Cancel do.
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }
}
