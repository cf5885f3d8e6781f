/*
 * Advances the current unit to its next word page and reloads it. If the new page would pass the
 * last page given by WordBook.pageCount, the increment is undone.
 */
package wordbook.handlers;

import android.view.View;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.danci.WordBook;

public final class NextPageClickListener implements View.OnClickListener {
    public final WordBook wordBook;
    public NextPageClickListener(WordBook wordBook){
        this.wordBook = wordBook;
    }
    @Override
    public void onClick(View v) {
        MainApp.session.currentUnit.StudyingPage++;
        int wpg = MainApp.session.currentUnit.StudyingPage;
        int wordCount = MainApp.session.currentUnit.wordcount;
        // For example, with 3 pages, a tap on page 3 makes the page 4, which fails this check and
        // is set back to 3 without reloading.
        if (wpg<=WordBook.pageCount(wordCount)){
            wordBook.loadWords();
        } else {
            MainApp.session.currentUnit.StudyingPage--;
        }
    }
}
