/*
 * Handles both OK and Cancel in the translate settings dialog. On OK it copies the pending
 * inputLanguage into the owning TranslateFragment, saves it to SharedPreferences and refreshes the
 * fragment's labels. Every click then dismisses the dialog.
 */
package app.translate.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import app.fragment.FragmentRef;
import app.text.StringHelper;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.translate.TranslateFragment;

public final class LanguageDialogClickListener implements View.OnClickListener {
    public Dialog dialog;
    public int inputLanguage;
    /**
     * owner and dialog must be set before a click arrives, and owner.fragment must be a
     * TranslateFragment or the cast fails.
     */
    public FragmentRef owner;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btOK) {
            int inputLanguage = this.inputLanguage;
            TranslateFragment fragment = (TranslateFragment) owner.fragment;
            fragment.inputLanguage = inputLanguage;
            SharedPreferences.Editor prefsEditor = StringHelper.getPrefsEditor(fragment.mainActivity, "WSGZYYTBXFiles", 0);
            prefsEditor.putInt("InputLanguage", fragment.inputLanguage);
            // Confirming a language also resets the stored AIMode to 0.
            prefsEditor.putInt("AIMode", 0);
            prefsEditor.apply();
            fragment.updateLanguageLabels();
        }
        // Cancel skips the block above and only reaches here, so it closes the dialog without
        // saving.
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
