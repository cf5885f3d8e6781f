/*
 * Selects the first of two tabs: the intro tab gets white text on the dark primary color and the
 * intro text is shown, while the lyric tab goes back to light-black text on white and the track
 * list is hidden. SecondTabClickListener does the mirror image, so after either click only one of
 * the two panels is visible.
 */
package app.list.adapter;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.rhyme.rhymeMain;

public final class FirstTabClickListener implements View.OnClickListener {
    public final rhymeMain activity;

    public FirstTabClickListener(rhymeMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final rhymeMain main = this.activity;
        TextView tab = main.introTab;
        Resources resources = main.getResources();
        tab.setTextColor(resources.getColor(R.color.colorWhite));
        tab = main.introTab;
        resources = main.getResources();
        tab.setBackgroundColor(resources.getColor(R.color.colorPrimaryDark));
        main.introText.setVisibility(View.VISIBLE);
        tab = main.lyricTab;
        resources = main.getResources();
        tab.setTextColor(resources.getColor(R.color.colorLightBlack));
        tab = main.lyricTab;
        resources = main.getResources();
        tab.setBackgroundColor(resources.getColor(R.color.colorWhite));
        // Hiding the track list here is the step SecondTabClickListener undoes.
        main.trackListView.setVisibility(View.GONE);
    }
}
