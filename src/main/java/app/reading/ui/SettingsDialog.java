/*
 * Inflates a settings view with two switches and a Dialog, but does not show it.
 * SettingsDialogClickListener places dialogView in the window and shows the dialog. The switch
 * values are held in letterSound and wordAnimate while the dialog is open. They reach shared
 * preferences only when OK is pressed. Each switch reports changes through an OptionCheckListener
 * that receives this object and an index: 0 for letter sound, 1 for word animation.
 */
package app.reading.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import com.quaderel.gzyytbx.R;

/**
 * Settings dialog for letter sound and word animation.
 */
public final class SettingsDialog implements View.OnClickListener {
    public final Context context;
    public final View dialogView;
    public final Dialog dialog;
    public boolean letterSound;
    public boolean wordAnimate;
    
    public SettingsDialog(Context context, boolean currentLetterSound, boolean currentWordAnimate) {
        this.context = context;
        dialogView = View.inflate(this.context, R.layout.dialog_abdcsettings, null);
        // The dialog is created with no content; the caller attaches dialogView to its window.
        dialog = new Dialog(this.context, R.style.DialogTools);
        
        Button buttonOK = dialogView.findViewById(R.id.btOK);
        Button buttonCan = dialogView.findViewById(R.id.btCancel);
        Switch swLetterSound = dialogView.findViewById(R.id.swLetterSound);
        Switch swWordAnimate = dialogView.findViewById(R.id.swWordAnimate);
        
        // The working values start from the caller's current settings, so pressing OK without
        // touching a switch writes the same values back.
        letterSound = currentLetterSound;
        wordAnimate = currentWordAnimate;
        swLetterSound.setChecked(letterSound);
        swWordAnimate.setChecked(wordAnimate);
        swLetterSound.setOnCheckedChangeListener(new OptionCheckListener(this, 0));
        swWordAnimate.setOnCheckedChangeListener(new OptionCheckListener(this, 1));
        buttonOK.setOnClickListener(this);
        buttonCan.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        // OK saves both values under HBLetterSound and HBWordAnimate with apply, which writes in
        // the background. Cancel saves nothing and only dismisses.
        if (v.getId() == R.id.btOK) {
            SharedPreferences sp = context.getApplicationContext().getSharedPreferences("WSGZYYTBXFiles", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("HBLetterSound", letterSound);
            editor.putBoolean("HBWordAnimate", wordAnimate);
            editor.apply();
            dialog.dismiss();
        }
        // Runs for both buttons. After OK has already dismissed the dialog, isShowing is false, so
        // dismiss is not called a second time.
        if (null != dialog) {
            if (dialog.isShowing()) dialog.dismiss();
        }
    }
}
