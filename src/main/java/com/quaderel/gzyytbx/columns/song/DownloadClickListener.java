/*
 * Opens the video settings dialog when its button is clicked, after swapping the button's top
 * drawable to the disabled settings icon. The dialog starts from four current settings read from
 * the songMain fragment, and its callback goes through a MultiCallbackAdapter holding this
 * listener with code 16.
 */
package com.quaderel.gzyytbx.columns.song;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.diandu.MultiCallbackAdapter;
import com.quaderel.gzyytbx.columns.video.VideoSettingsDialog;

public final class DownloadClickListener implements View.OnClickListener {
    public final songMain fragment;
    public final Button button;

    public DownloadClickListener(songMain context, Button btn) {
        this.fragment = context;
        this.button = btn;
    }

    @Override
    public void onClick(View v) {
        //--Show the dialog
        Drawable drawable = fragment.getResources().getDrawable(R.drawable.ic_settings_dis);
        // Only the top slot gets the drawable; passing null for the others clears any left, right
        // or bottom drawable.
        button.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        new VideoSettingsDialog(fragment.mainActivity, new MultiCallbackAdapter(16, this),
                fragment.textShowMode, fragment.originalSound, fragment.readTextContinue, fragment.onCompleteMode).show();
    }
}
