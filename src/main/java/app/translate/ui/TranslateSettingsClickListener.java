/*
 * Builds and shows the input-language settings dialog for a TranslateFragment. A single
 * LanguageDialogClickListener is shared by all the dialog's controls. It gets the dialog, a
 * FragmentRef to the fragment and the current language. The LanguageCheckedChangeListener updates
 * it on radio changes, and it also handles both OK and Cancel. The fragment's own setting changes
 * only when OK is pressed.
 */
package app.translate.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.fragment.FragmentRef;

import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.translate.TranslateFragment;

public final class TranslateSettingsClickListener implements View.OnClickListener {
    public final TranslateFragment fragment;

    public TranslateSettingsClickListener(TranslateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        TranslateFragment translateFragment = fragment;
        FragmentRef ref = new FragmentRef(translateFragment);
        MainActivity mainActivity = translateFragment.mainActivity;
        int inputLanguage = translateFragment.inputLanguage;
        LanguageDialogClickListener listener = new LanguageDialogClickListener();
        listener.owner = ref;
        View inflate = View.inflate(mainActivity, R.layout.dialog_translatesettings, null);
        Dialog dialog = new Dialog(mainActivity, R.style.DialogTools);
        listener.dialog = dialog;
        View findViewById = inflate.findViewById(R.id.btOK);
        View findViewById2 = inflate.findViewById(R.id.btCancel);
        View findViewById3 = inflate.findViewById(R.id.rgLanguage);
        View findViewById4 = inflate.findViewById(R.id.llMode);
        // 8 is View.GONE, which hides the mode section.
        findViewById4.setVisibility(8);
        // The pending value is seeded here because check() below runs before the change listener
        // is attached and so fires no callback. Without this, OK with no change would save 0.
        listener.inputLanguage = inputLanguage;
        // 1 selects Chinese and 2 English, and any other value falls to rbAuto.
        if (inputLanguage == 1) {
            ((RadioGroup) findViewById3).check(R.id.rbZH);
        } else if (inputLanguage == 2) {
            ((RadioGroup) findViewById3).check(R.id.rbEn);
        } else {
            ((RadioGroup) findViewById3).check(R.id.rbAuto);
        }
        ((RadioGroup) findViewById3).setOnCheckedChangeListener(new LanguageCheckedChangeListener(listener, (TextView) inflate.findViewById(R.id.tvLanguage)));
        findViewById.setOnClickListener(listener);
        findViewById2.setOnClickListener(listener);
        // If the dialog has no window, nothing is shown and the listener is never used.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setContentView(inflate);
            // Width is 0.88 × MainApp.screenWidth, so 1000 gives 880 px. -2 is WRAP_CONTENT for the
            // height.
            dialog.getWindow().setLayout((int) (0.88d * MainApp.screenWidth), -2);
            // Back presses and outside taps do not close the dialog, so it ends only through OK or
            // Cancel, which both dismiss it.
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
