/*
 * Starts dictation mode for the current word page. If the unit has words, it sets study mode 2,
 * plays the click sound, points StudyingIndex at the page's first word and navigates to the
 * word-write screen.
 */
package wordbook.handlers;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.danci.WordBook;

import java.util.ArrayList;

import app.model.WordEntry;

public final class WordWriteClickListener implements View.OnClickListener {
    public final WordBook wordBook;
    public WordWriteClickListener(WordBook wordBook){
        this.wordBook = wordBook;
    }
    @Override
    public void onClick(View v) {
        ArrayList<WordEntry> newList = MainApp.session.currentUnit.m_wordlist;
        if (newList !=null && newList.size()>0){
            MainApp.settings.studyMode = 2; //听写
            wordBook.mainActivity.playClickSound();
            // With 20 words per page counted from 1, page 1 starts at index 0 and page 2 at index
            // 20.
            MainApp.session.currentUnit.StudyingIndex = (MainApp.session.currentUnit.StudyingPage-1) * 20;
            wordBook.mainActivity.navController.navigate(R.id.id_wordwrite);
        }
    }
}
