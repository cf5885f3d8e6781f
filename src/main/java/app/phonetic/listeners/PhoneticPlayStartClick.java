/*
 * Click handler that plays the audio of entry 2 in PhoneticMain.items, passing resultIcon as the
 * icon to mark active.
 */
package app.phonetic.listeners;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticMain;

public final class PhoneticPlayStartClick implements android.view.View.OnClickListener {

    public final PhoneticMain phoneticMain;

    public PhoneticPlayStartClick(PhoneticMain phoneticMain) {
        this.phoneticMain = phoneticMain;
    }

    @Override
    public void onClick(android.view.View view) {
        PhoneticMain main = this.phoneticMain;
        // Resets the other two icons to idle first; resultIcon becomes the active icon.
        main.consonantLayout.setImageResource(R.drawable.ic_playdd);
        main.categoryId.setImageResource(R.drawable.ic_playdd);
        // items needs at least three entries, or get(2) throws IndexOutOfBoundsException.
        PhoneticMain.playAudio(main, main.items.get(2).audioFileCopy, main.items.get(2).sampleAudio, main.resultIcon);
    }
}
