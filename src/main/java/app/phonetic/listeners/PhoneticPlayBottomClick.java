/*
 * Click handler that plays the audio of entry 3 in PhoneticMain.items and passes categoryId to
 * playAudio as the icon to mark active.
 */
package app.phonetic.listeners;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticMain;

public final class PhoneticPlayBottomClick implements android.view.View.OnClickListener {

    public final PhoneticMain phoneticMain;

    public PhoneticPlayBottomClick(PhoneticMain phoneticMain) {
        this.phoneticMain = phoneticMain;
    }

    @Override
    public void onClick(android.view.View view) {
        PhoneticMain main = this.phoneticMain;
        // Resets the other two icons to idle first; categoryId becomes the active icon.
        main.resultIcon.setImageResource(R.drawable.ic_playdd);
        main.consonantLayout.setImageResource(R.drawable.ic_playdd);
        // items needs at least four entries, or get(3) throws IndexOutOfBoundsException. Both
        // audioFileCopy and sampleAudio of that entry are handed to playAudio.
        PhoneticMain.playAudio(main, main.items.get(3).audioFileCopy, main.items.get(3).sampleAudio, main.categoryId);
    }
}
