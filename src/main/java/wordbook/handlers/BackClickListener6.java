/*
 * Moves the current unit's word list back one page and reloads it. StudyingPage starts at 1, so a
 * tap on page 1 does nothing.
 */
package wordbook.handlers;

import android.view.View;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.danci.WordBook;

public final class BackClickListener6 implements View.OnClickListener {
    public final WordBook wordBook;
    public BackClickListener6(WordBook wordBook){
        this.wordBook = wordBook;
    }
    @Override
    public void onClick(View v) {
        if (MainApp.session.currentUnit.StudyingPage>1){
            MainApp.session.currentUnit.StudyingPage--;
            wordBook.loadWords();
        }
    }
}
