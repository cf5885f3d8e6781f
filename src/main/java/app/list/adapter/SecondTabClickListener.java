/*
 * Selects the second of two tabs: the lyric tab gets white text on the dark primary color and the
 * track list is shown, while the intro tab goes back to light-black text on white and the intro
 * text is hidden. FirstTabClickListener does the mirror image of this listener step for step.
 */
package app.list.adapter;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.rhyme.rhymeMain;

public final class SecondTabClickListener implements View.OnClickListener {
    public final rhymeMain activity;

    public SecondTabClickListener(rhymeMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final rhymeMain main = this.activity;
        TextView tab = main.lyricTab;
        Resources resources = main.getResources();
        tab.setTextColor(resources.getColor(R.color.colorWhite));
        tab = main.lyricTab;
        resources = main.getResources();
        tab.setBackgroundColor(resources.getColor(R.color.colorPrimaryDark));
        main.trackListView.setVisibility(View.VISIBLE);
        tab = main.introTab;
        resources = main.getResources();
        tab.setTextColor(resources.getColor(R.color.colorLightBlack));
        tab = main.introTab;
        resources = main.getResources();
        tab.setBackgroundColor(resources.getColor(R.color.colorWhite));
        // Hiding the intro text here is the step FirstTabClickListener undoes.
        main.introText.setVisibility(View.GONE);
    }
}
