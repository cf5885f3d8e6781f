/*
 * On the main phonetic screen, plays the fourth item's sound. It first resets the intro and
 * previous buttons to the play icon, then passes the consonant button as the view that shows
 * playback. The list needs at least four items.
 */
package app.phonetic.listeners;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticMain;

public final class MainPlayClickListener implements View.OnClickListener {

    public final PhoneticMain owner;

    public MainPlayClickListener(PhoneticMain main) {
        this.owner = main;
    }

    @Override
    public void onClick(View v) {
        owner.prevButton.setImageResource(R.drawable.ic_play_accent);
        owner.introButton.setImageResource(R.drawable.ic_play_accent);
        PhoneticMain.playAudio(owner, owner.items.get(3).soundName, owner.items.get(3).audioUrl, owner.consonantButton);
    }
}
