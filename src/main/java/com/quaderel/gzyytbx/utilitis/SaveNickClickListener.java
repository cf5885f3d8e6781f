/*
 * Saves the text typed into the dialog's editText1 as USER_NICK in the WSGZYYTBXFiles preferences.
 * It reaches a context through the owner's InputDialogClickListener and that listener's fragment's
 * activity.
 */
package com.quaderel.gzyytbx.utilitis;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.quaderel.gzyytbx.R;
import app.settings.InputDialogClickListener;

public final class SaveNickClickListener implements DialogInterface.OnClickListener {
    public final View inputView;
    public final app.dispatch.ConfirmActionListener owner;

    public SaveNickClickListener(View inputView, app.dispatch.ConfirmActionListener owner) {
        this.inputView = inputView;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EditText editText = this.inputView.findViewById(R.id.editText1);
        String entered = editText.getText().toString();

        // The owner's listener must be an InputDialogClickListener, or the cast throws
        // ClassCastException.
        InputDialogClickListener l = (InputDialogClickListener) this.owner.listener;
        Context act = l.fragment.mainActivity;
        // Mode 0 is Context.MODE_PRIVATE; apply updates memory at once and writes to disk in the
        // background, so a read right after sees the new nick.
        SharedPreferences prefs = act.getSharedPreferences("WSGZYYTBXFiles", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("USER_NICK", entered);
        editor.apply();
    }
}
