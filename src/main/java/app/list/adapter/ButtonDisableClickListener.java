/*
 * Handles a click by setting the button's top compound drawable to ic_settings_dis and then
 * opening a VideoSettingsDialog for the activity's main activity.
 */
package app.list.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.rhyme.rhymeMain;
import com.quaderel.gzyytbx.columns.video.VideoSettingsDialog;
import app.dispatch.ConfirmActionListener;

public final class ButtonDisableClickListener implements View.OnClickListener {
    public final rhymeMain activity;
    public final Button button;

    public ButtonDisableClickListener(rhymeMain activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        final rhymeMain main = this.activity;
        Drawable drawable = main.getResources().getDrawable(R.drawable.ic_settings_dis);
        this.button.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        // The dialog gets a ConfirmActionListener built from the code 7 and this listener.
        ConfirmActionListener listener = new ConfirmActionListener(7, this);
        // Reads the activity's textMode, originalSound, continueReading and completeMode fields at
        // the moment of the click and hands them to the dialog with the listener built above.
        VideoSettingsDialog dialog = new VideoSettingsDialog(main.mainActivity, listener, main.textMode, main.originalSound, main.continueReading, main.completeMode);
        dialog.show();
    }
}
