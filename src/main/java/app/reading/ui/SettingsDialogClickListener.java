/*
 * Opens the settings dialog from hbWordMain, seeding it with the host's current letterSound and
 * wordAnimate. It puts the inflated view into the dialog's window, sizes the window, and makes the
 * dialog non-cancelable so back presses and outside touches do not close it; only its buttons do.
 * Then it shows the dialog.
 */
package app.reading.ui;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.huiben.hbWordMain;

/**
 * Click listener for the settings button that opens the settings dialog.
 */
public final class SettingsDialogClickListener implements View.OnClickListener {
    public final hbWordMain main;
    
    public SettingsDialogClickListener(hbWordMain main) {
        this.main = main;
    }
    
    @Override
    public void onClick(View v) {
        main.mainActivity.playClickSound();
        SettingsDialog settingsDialog = new SettingsDialog(main.mainActivity, main.letterSound, main.wordAnimate);
        Dialog dialog = settingsDialog.dialog;
        if (null != dialog) {
            // If the dialog has no window, nothing is shown.
            if (null != dialog.getWindow()) {
                dialog.getWindow().setContentView(settingsDialog.dialogView);
                // Width is 88% of MainApp.screenWidth (1000 gives 880 px), and height wraps the
                // content.
                dialog.getWindow().setLayout((int) (MainApp.screenWidth * 0.88), ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }
}
