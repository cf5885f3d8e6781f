package com.quaderel.gzyytbx.columns.danci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quaderel.gzyytbx.AppHost;
import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.StartTest;
import com.quaderel.gzyytbx.columns.word.WordColumnTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 单词本: a word added from its card is kept by the server and listed in the word book. */
@RunWith(RobolectricTestRunner.class)
public class WordBookTest {
    /** Adds apple from its card, goes up to the home screen and opens 单词本. */
    static MainActivity addAppleAndOpenTheWordBook() throws Exception {
        MainActivity main = WordColumnTest.openWord("apple");
        View screen = main.getWindow().getDecorView();
        AppHost.click(screen, "加入单词本");
        AppHost.runUntil(() -> "添加单词“apple”成功。".equals(ShadowToast.getTextOfLatestToast()), 5000);
        for (int up : new int[]{R.id.id_wordlist, R.id.id_wordunit, R.id.id_home}) {
            main.onSupportNavigateUp();
            AppHost.runUntil(() -> main.navController.getCurrentDestination().getId() == up, 5000);
        }
        AppHost.runUntil(() -> AppHost.texts(screen).contains("单词本"), 5000);
        AppHost.click(screen, "单词本");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("单词本（1/1页）"), 10000);
        return main;
    }

    @Test
    public void aWordAddedFromItsCardIsListedInTheWordBook() throws Exception {
        MainActivity main = addAppleAndOpenTheWordBook();
        View screen = main.getWindow().getDecorView();
        assertTrue(AppHost.texts(screen).contains("apple"));
        AppHost.runUntil(() -> AppHost.screen(main).popupWindow == null, 5000);
        AppHost.click(screen, "apple");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("移出单词本"), 5000);
        assertTrue(AppHost.texts(screen).contains("(来自：Unit 1）"));
        assertTrue(AppHost.texts(screen).contains("I have an apple."));
    }

    @Test
    public void aWordTakenOutOfTheWordBookIsNoLongerListed() throws Exception {
        MainActivity main = addAppleAndOpenTheWordBook();
        View screen = main.getWindow().getDecorView();
        AppHost.runUntil(() -> AppHost.screen(main).popupWindow == null, 5000);
        AppHost.click(screen, "apple");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("移出单词本"), 5000);
        AppHost.click(screen, "移出单词本");
        AppHost.runUntil(() -> "移出单词“apple”成功。".equals(ShadowToast.getTextOfLatestToast()), 5000);
        main.onSupportNavigateUp();
        AppHost.runUntil(() -> main.navController.getCurrentDestination().getId() == R.id.id_wordbook
                && AppHost.screen(main).popupWindow == null, 10000);
        StartTest.print("WordBook", AppHost.texts(screen));
        assertFalse(AppHost.texts(screen).contains("apple"));
        assertEquals(R.id.id_wordbook, main.navController.getCurrentDestination().getId());
    }
}
