/*
 * On the main phonetic screen, plays the fourth item's sample audio. It first resets the result
 * icon and consonant layout to ic_playdd, then passes the category view to track playback. The
 * list needs at least four items.
 */
package app.phonetic.listeners;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticMain;

public final class ResultPlayClickListener implements View.OnClickListener {

    public final PhoneticMain owner;

    public ResultPlayClickListener(PhoneticMain main) {
        this.owner = main;
    }

    @Override
    public void onClick(View v) {
        owner.resultIcon.setImageResource(R.drawable.ic_playdd);
        owner.consonantLayout.setImageResource(R.drawable.ic_playdd);
        PhoneticMain.playAudio(owner, owner.items.get(3).audioFileCopy, owner.items.get(3).sampleAudio, owner.categoryId);
    }
}
