/*
 * When the back control is tapped, plays the activity's click sound and navigates to the
 * id_wordvideounit destination.
 */
package com.quaderel.gzyytbx.columns.wordvideo;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class BackClickListener implements View.OnClickListener {
    public final WordvideoList list;

    public BackClickListener(WordvideoList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        this.list.mainActivity.playClickSound();
        this.list.mainActivity.navController.navigate(R.id.id_wordvideounit);
    }
}
