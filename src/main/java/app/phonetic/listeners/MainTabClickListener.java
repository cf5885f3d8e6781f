/*
 * Plays the second item's sample audio on the main phonetic screen. The result and category icons
 * go back to ic_playdd first, and the consonant layout view receives the playback state. The list
 * needs two or more items.
 */
package app.phonetic.listeners;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticMain;

public final class MainTabClickListener implements View.OnClickListener {

    public final PhoneticMain owner;

    public MainTabClickListener(PhoneticMain main) {
        this.owner = main;
    }


    @Override
    public void onClick(View v) {
        owner.resultIcon.setImageResource(R.drawable.ic_playdd);
        owner.categoryId.setImageResource(R.drawable.ic_playdd);
        PhoneticMain.playAudio(owner, owner.items.get(1).audioFileCopy, owner.items.get(1).sampleAudio, owner.consonantLayout);
    }
}
