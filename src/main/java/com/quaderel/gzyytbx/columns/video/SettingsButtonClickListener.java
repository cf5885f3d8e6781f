/*
 * Opens the video settings dialog, first swapping the button's top icon for its disabled image.
 */
package com.quaderel.gzyytbx.columns.video;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.diandu.MultiCallbackAdapter;

/**
 * Click listener for the settings button in the video controls.
 */
public final class SettingsButtonClickListener implements View.OnClickListener {
    public final videoMain video;
    public final Button button;

    public SettingsButtonClickListener(videoMain video, Button settingsButton) {
        this.video = video;
        this.button = settingsButton;
    }

    @Override
    public void onClick(View v) {
        Drawable disabledIcon = video.getResources().getDrawable(R.drawable.ic_settings_dis);
        button.setCompoundDrawablesWithIntrinsicBounds(null, disabledIcon, null, null);
        // The dialog starts from the owner's current text mode, original-sound flag, read-continue
        // flag and on-complete mode, and receives an adapter built with 24 and this listener as
        // its callback.
        new VideoSettingsDialog(video.mainActivity, new MultiCallbackAdapter(24, this),
                video.textMode, video.originalSound,
                video.readTextContinue, video.onCompleteMode).show();
    }
}
