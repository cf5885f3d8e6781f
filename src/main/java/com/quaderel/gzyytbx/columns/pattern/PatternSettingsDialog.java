/*
 * Builds the pattern playback settings dialog and reports the chosen values back through a
 * MultiCallbackAdapter. The constructor inflates dialog_videosettings, preselects the radio groups
 * and checkbox from its arguments and copies those values into the public fields, and this dialog
 * is handed to the attached change listeners. OK saves the fields to SharedPreferences and passes
 * them on with code 1, and other clicks close the dialog with code 0. The constructor neither
 * attaches the view to the dialog nor shows it, so the caller must do both.
 */
package com.quaderel.gzyytbx.columns.pattern;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.diandu.CheckedChangeDispatcher;
import com.quaderel.gzyytbx.columns.diandu.MultiCallbackAdapter;

public final class PatternSettingsDialog implements View.OnClickListener {
    public final MultiCallbackAdapter callback;
    public final Context context;
    public boolean continueReading;
    public int completeMode;
    public boolean originalSound;
    public int textMode;
    public final Dialog dialog;
    public final View view;

    public PatternSettingsDialog(Context context2, MultiCallbackAdapter callback2, int mode, boolean isOriginal, boolean isContinue, int completeMode2) {
        this.context = context2;
        this.callback = callback2;
        this.view = View.inflate(context2, R.layout.dialog_videosettings, null);
        this.dialog = new Dialog(context2, R.style.DialogTools);
        Button btOK = (Button) this.view.findViewById(R.id.btOK);
        Button btCancel = (Button) this.view.findViewById(R.id.btCancel);
        RadioGroup rgText = (RadioGroup) this.view.findViewById(R.id.rgText);
        RadioGroup rgVoice = (RadioGroup) this.view.findViewById(R.id.rgVoice);
        RadioGroup rgOnComplete = (RadioGroup) this.view.findViewById(R.id.rgOnComplete);
        CheckBox cbContinue = (CheckBox) this.view.findViewById(R.id.cbContinue);
        ((RadioButton) this.view.findViewById(R.id.rbPlayNext)).setVisibility(8);
        this.textMode = mode;
        this.completeMode = completeMode2;
        this.originalSound = isOriginal;
        this.continueReading = isContinue;
        // textMode 1 selects rbEn, 2 selects rbZh and any other value selects rbENZH. completeMode
        // 1, 2 and any other value map to rbRecycle, rbPlayNext and rbStop in the same way.
        if (mode == 1) {
            rgText.check(R.id.rbEn);
        } else if (mode == 2) {
            rgText.check(R.id.rbZh);
        } else {
            rgText.check(R.id.rbENZH);
        }
        int i = this.completeMode;
        if (i == 1) {
            rgOnComplete.check(R.id.rbRecycle);
        } else if (i == 2) {
            rgOnComplete.check(R.id.rbPlayNext);
        } else {
            rgOnComplete.check(R.id.rbStop);
        }
        if (isOriginal) {
            rgVoice.check(R.id.rbOrigin);
        } else {
            rgVoice.check(R.id.rbRecord);
        }
        cbContinue.setChecked(isContinue);
        // The listeners are attached after the initial check calls, so preselecting the buttons
        // does not fire them.
        rgText.setOnCheckedChangeListener(new RadioChangeListener(this, 0));
        rgOnComplete.setOnCheckedChangeListener(new RadioChangeListener(this, 1));
        rgVoice.setOnCheckedChangeListener(new RadioChangeListener(this, 2));
        cbContinue.setOnCheckedChangeListener(new CheckedChangeDispatcher(1, this));
        btOK.setOnClickListener(this);
        btCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Dialog dialog2 = this.dialog;
        int id = view.getId();
        if (id == R.id.btOK) {
            // Mode 0 is MODE_PRIVATE. apply writes to disk in the background, and the callback
            // gets the same values at once instead of rereading the file.
            SharedPreferences.Editor editor = this.context.getApplicationContext().getSharedPreferences("WSGZYYTBXFiles", 0).edit();
            editor.putInt("PatternShowTextMode", this.textMode);
            editor.putInt("PatternCompleteMode", this.completeMode);
            editor.putBoolean("PatternOriginalSound", this.originalSound);
            editor.putBoolean("PatternReadTextContinue", this.continueReading);
            editor.apply();
            this.callback.onPlaybackUpdate(1, this.textMode, this.originalSound, this.continueReading, this.completeMode);
            dialog2.dismiss();
        }
        // Cancel: report no change and close
        if (dialog2 != null && dialog2.isShowing()) {
            this.callback.onPlaybackUpdate(0, 0, false, false, 0);
            dialog2.dismiss();
        }
    }
}
