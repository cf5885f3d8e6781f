/*
 * Switches the video screen to its intro tab: the intro tab is highlighted and its text shown,
 * while the lyric tab is dimmed and the track list hidden, reversing what the list tab listener
 * sets.
 */
package com.quaderel.gzyytbx.columns.video;

import android.view.View;

import com.quaderel.gzyytbx.R;

/**
 * Click listener for the intro tab.
 */
public final class UnitTabClickListener implements View.OnClickListener {
    public final videoMain owner;

    public UnitTabClickListener(videoMain owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.introTab.setTextColor(owner.getResources().getColor(R.color.colorWhite));
        owner.introTab.setBackgroundColor(owner.getResources().getColor(R.color.colorPrimaryDark));
        owner.introText.setVisibility(View.VISIBLE);
        owner.lyricTab.setTextColor(owner.getResources().getColor(R.color.colorLightBlack));
        owner.lyricTab.setBackgroundColor(owner.getResources().getColor(R.color.colorWhite));
        owner.trackListView.setVisibility(View.GONE);
    }
}
