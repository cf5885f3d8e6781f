/*
 * Selects the lyric tab: its label turns white on the primary dark color and trackList shows,
 * while the intro tab is drawn unselected and introduceText is hidden.
 */
package com.quaderel.gzyytbx.columns.song;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class ShowSecondTabClickListener implements View.OnClickListener{
    public final songMain context;
    public ShowSecondTabClickListener(songMain parent){
        this.context = parent;
    }
    @Override
    public void onClick(View v) {
        context.lyricTab.setTextColor(context.getResources().getColor(R.color.colorWhite));
        context.lyricTab.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
        context.trackList.setVisibility(View.VISIBLE);

        // Both tabs are set on every click, so the two panels are never visible together.
        context.introTab.setTextColor(context.getResources().getColor(R.color.colorLightBlack));
        context.introTab.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
        context.introduceText.setVisibility(View.GONE);
    }
}
