package app.phonetic.listeners;

import app.model.PhoneticWord;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticMain;

/**
 * Plays the word at index 2, so wordList needs at least three entries.
 */
public final class PhoneticPlayRestartClick implements android.view.View.OnClickListener {

    public final PhoneticMain phoneticMain;

    public PhoneticPlayRestartClick(PhoneticMain phoneticMain) {
        this.phoneticMain = phoneticMain;
    }

    @Override
    public void onClick(android.view.View view) {
        PhoneticMain main = this.phoneticMain;
        // Resets the other two icons to idle first; itemTwoPlayIcon becomes the active icon.
        main.playIcon.setImageResource(R.drawable.ic_playdd);
        main.itemThreePlayIcon.setImageResource(R.drawable.ic_playdd);
        PhoneticMain.playWordAudio(main, ((PhoneticWord) main.wordList.get(2)).audioUrl, ((PhoneticWord) main.wordList.get(2)).audioName, main.itemTwoPlayIcon);
    }
}
