/*
 * Selects the intro tab: its label turns white on the primary dark color and introduceText shows,
 * while the lyric tab is drawn unselected and trackList is hidden.
 */
package com.quaderel.gzyytbx.columns.song;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class ShowFirstTabClickListener implements View.OnClickListener{
    public final songMain context;
    public ShowFirstTabClickListener(songMain parent){
        this.context = parent;
    }
    @Override
    public void onClick(View v) {
        context.introTab.setTextColor(context.getResources().getColor(R.color.colorWhite));
        context.introTab.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
        context.introduceText.setVisibility(View.VISIBLE);

        // Both tabs are set on every click, so the two panels are never visible together.
        context.lyricTab.setTextColor(context.getResources().getColor(R.color.colorLightBlack));
        context.lyricTab.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
        context.trackList.setVisibility(View.GONE);
    }
}
