/*
 * On the main phonetic screen, replays the second item's sound. It resets the intro and consonant
 * buttons to the play icon, then plays with the previous button as the view that will switch to
 * pause.
 */
package app.phonetic.listeners;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticMain;

public final class MainReplayClickListener implements View.OnClickListener {

    public final PhoneticMain owner;

    public MainReplayClickListener(PhoneticMain main) {
        this.owner = main;
    }


    @Override
    public void onClick(View v) {
        owner.introButton.setImageResource(R.drawable.ic_play_accent);
        owner.consonantButton.setImageResource(R.drawable.ic_play_accent);
        PhoneticMain.playAudio(owner, owner.items.get(1).soundName, owner.items.get(1).audioUrl, owner.prevButton);
    }
}
