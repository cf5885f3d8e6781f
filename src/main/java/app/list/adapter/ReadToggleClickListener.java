/*
 * Toggles the activity's autoPlay mode on a click and does nothing when there are no tracks.
 * Turning it on stops playback, shows the pronunciation panel, sets the button to the recover icon
 * and its close text, clears continueReading and shows the current track's info. Turning it off
 * stops playback, reloads preferences and hides the panel.
 */
package app.list.adapter;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.rhyme.rhymeMain;

public final class ReadToggleClickListener implements View.OnClickListener {
    public final rhymeMain activity;

    public ReadToggleClickListener(rhymeMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final rhymeMain main = this.activity;
        if (main.trackCount <= 0) {
            return;
        }
        // The previous state comes from the clicked view's tag, which must hold a Boolean, because
        // a null tag throws on unboxing.
        main.autoPlay = (Boolean) v.getTag();
        boolean wasOn = main.autoPlay;
        main.autoPlay = !wasOn;
        if (!wasOn) {
            main.currentTrackId = "";
            main.stopPlayback();
            main.pronunciationLayout.setVisibility(View.VISIBLE);
            main.pronounButton.setCompoundDrawablesWithIntrinsicBounds(null,
                    main.getResources().getDrawable(R.drawable.ic_bottom_record_recover), null, null);
            main.pronounButton.setText("关闭");
            main.continueReading = false;
            int index = main.currentIndex;
            if (index >= 0 && index < main.trackCount) {
                main.showTrackInfo((AudioItem) main.trackList.get(index));
            }
        } else {
            main.currentTrackId = "";
            main.stopPlayback();
            main.loadPreferences();
            main.pronunciationLayout.setVisibility(View.GONE);
            main.pronounButton.setCompoundDrawablesWithIntrinsicBounds(null,
                    main.getResources().getDrawable(R.drawable.ic_bottom_record), null, null);
            main.pronounButton.setText("跟读");
        }
        // Storing the new state on the button lets the next click read it back at the top of this
        // method.
        main.pronounButton.setTag(Boolean.valueOf(main.autoPlay));
    }
}
