package app.phonetic.listeners;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticMain;

public final class CheckedChangeListener implements View.OnClickListener {

    public final PhoneticMain owner;

    public CheckedChangeListener(PhoneticMain main) {
        this.owner = main;
    }

    @Override
    public void onClick(View v) {
        owner.prevButton.setImageResource(R.drawable.ic_play_accent);
        owner.consonantButton.setImageResource(R.drawable.ic_play_accent);
        // Resets the other two play icons first, so only introButton can show pause; items needs
        // at least three entries.
        PhoneticMain.playAudio(owner, owner.items.get(2).soundName, owner.items.get(2).audioUrl, owner.introButton);
    }
}
