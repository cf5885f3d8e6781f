/*
 * Opens the first word, index 0, of the current unit through WordBook.openWord. This happens only
 * when the unit's word list is non-null and non-empty; otherwise the tap is ignored.
 */
package wordbook.handlers;

import android.view.View;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.danci.WordBook;

import java.util.ArrayList;

import app.model.WordEntry;

public final class NoteBackClickListener implements View.OnClickListener {
    public final WordBook wordBook;
    public NoteBackClickListener(WordBook wordBook){
        this.wordBook = wordBook;
    }

    @Override
    public void onClick(View v) {
        ArrayList<WordEntry> newList = MainApp.session.currentUnit.m_wordlist;
        if (newList !=null && newList.size()>0){
            WordBook.openWord(wordBook, 0);
        }
    }
}
