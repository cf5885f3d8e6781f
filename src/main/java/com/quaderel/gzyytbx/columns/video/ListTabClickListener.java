/*
 * Switches the video screen to its list tab: the lyric tab gets the highlighted colors and the
 * track list is shown, while the intro tab is dimmed and its text hidden.
 */
package com.quaderel.gzyytbx.columns.video;

import android.view.View;

import com.quaderel.gzyytbx.R;

/**
 * Click listener for the track list tab.
 */
public final class ListTabClickListener implements View.OnClickListener {
    public final videoMain owner;

    public ListTabClickListener(videoMain owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // These six calls are the exact reverse of the intro tab listener's.
        owner.lyricTab.setTextColor(owner.getResources().getColor(R.color.colorWhite));
        owner.lyricTab.setBackgroundColor(owner.getResources().getColor(R.color.colorPrimaryDark));
        owner.trackListView.setVisibility(View.VISIBLE);
        owner.introTab.setTextColor(owner.getResources().getColor(R.color.colorLightBlack));
        owner.introTab.setBackgroundColor(owner.getResources().getColor(R.color.colorWhite));
        owner.introText.setVisibility(View.GONE);
    }
}
