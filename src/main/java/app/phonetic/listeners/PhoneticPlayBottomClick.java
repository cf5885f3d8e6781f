package app.phonetic.listeners;

import app.model.PhoneticWord;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticMain;

/**
 * Plays the word at index 3, so wordList needs at least four entries.
 */
public final class PhoneticPlayBottomClick implements android.view.View.OnClickListener {

    public final PhoneticMain phoneticMain;

    public PhoneticPlayBottomClick(PhoneticMain phoneticMain) {
        this.phoneticMain = phoneticMain;
    }

    @Override
    public void onClick(android.view.View view) {
        PhoneticMain main = this.phoneticMain;
        // Resets the other two icons to idle first; itemThreePlayIcon becomes the active icon.
        main.itemTwoPlayIcon.setImageResource(R.drawable.ic_playdd);
        main.playIcon.setImageResource(R.drawable.ic_playdd);
        PhoneticMain.playWordAudio(main, ((PhoneticWord) main.wordList.get(3)).audioUrl, ((PhoneticWord) main.wordList.get(3)).audioName, main.itemThreePlayIcon);
    }
}
