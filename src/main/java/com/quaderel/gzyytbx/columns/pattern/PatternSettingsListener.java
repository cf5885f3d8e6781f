/*
 * Opens the pattern settings dialog from the settings button. It swaps the button's top drawable
 * to ic_settings_dis and builds a PatternSettingsDialog seeded with patternFollow's current
 * showTextMode, originalSound, readTextContinue and completeMode. It then attaches the dialog's
 * view to its window, sizes the window and shows the dialog.
 */
package com.quaderel.gzyytbx.columns.pattern;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.diandu.MultiCallbackAdapter;

public final class PatternSettingsListener implements View.OnClickListener {
    public final patternFollow follow;
    public final Button button;

    public PatternSettingsListener(patternFollow follower, Button settings) {
        this.follow = follower;
        this.button = settings;
    }

    @Override
    public void onClick(View view) {
        patternFollow subject = this.follow;
        Drawable disabledSettings = subject.getResources().getDrawable(R.drawable.ic_settings_dis);
        // Only the top slot gets a drawable; passing null for the left, right and bottom slots
        // clears any drawables there.
        this.button.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, disabledSettings, (Drawable) null, (Drawable) null);
        PatternSettingsDialog builder = new PatternSettingsDialog(subject.mainActivity, new MultiCallbackAdapter(12, this), subject.showTextMode, subject.originalSound, subject.readTextContinue, subject.completeMode);
        if (builder.dialog != null && builder.dialog.getWindow() != null) {
            builder.dialog.getWindow().setContentView(builder.view);
            // The width is 88% of MainApp.screenWidth, so 1080 gives 950. A height of -2 is
            // WRAP_CONTENT.
            builder.dialog.getWindow().setLayout((int) (MainApp.screenWidth * 0.88), -2);
            // The dialog is not cancelable, so back presses and taps outside it do not close it,
            // and OK or Cancel has to be used.
            builder.dialog.setCancelable(false);
            builder.dialog.show();
        }
    }
}
