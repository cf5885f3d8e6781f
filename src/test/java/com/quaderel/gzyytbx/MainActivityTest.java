package com.quaderel.gzyytbx;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.core.view.GravityCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Up in the toolbar (MainActivity.onSupportNavigateUp) goes one level back from the page shown. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static void drawer(MainActivity main, String item) throws Exception {
        main.drawerLayout.openDrawer(GravityCompat.START, false);
        AppHost.runUntil(() -> true, 200);
        AppHost.click(main.navView, item);
        AppHost.runUntil(() -> true, 500);
    }

    /** A word opened from the word book (its unit is -100) goes up to the word book, not to a unit's word list. */
    @Test
    public void upFromAWordOfTheWordBookGoesBackToTheWordBook() throws Exception {
        MainActivity main = StartTest.home();
        View screen = main.getWindow().getDecorView();
        AppHost.click(screen, "词典");
        AppHost.runUntil(() -> screen.findViewById(R.id.btQuery) != null, 3000);
        ((EditText) screen.findViewById(R.id.edInput)).setText("hello");
        AppHost.click(screen, "查询");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("加入单词本"), 5000);
        AppHost.click(screen, "加入单词本");
        AppHost.runUntil(() -> "添加单词“hello”成功。".equals(ShadowToast.getTextOfLatestToast()), 5000);
        main.onSupportNavigateUp();
        AppHost.runUntil(() -> AppHost.texts(screen).contains("单词本"), 5000);
        AppHost.click(screen, "单词本");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("hello"), 5000);
        AppHost.click(screen, "hello");
        AppHost.runUntil(() -> main.navController.getCurrentDestination().getId() == R.id.id_wordmain, 5000);
        main.onSupportNavigateUp();
        AppHost.runUntil(() -> true, 500);
        assertEquals(R.id.id_wordbook, main.navController.getCurrentDestination().getId());
    }

    /** Book selection has no parent of its own: up returns to the page that opened it. */
    @Test
    public void upFromBookSelectionReturnsToThePageThatOpenedIt() throws Exception {
        MainActivity main = StartTest.home();
        drawer(main, "联系我们");
        drawer(main, "选择课本");
        assertEquals(R.id.id_selectBook, main.navController.getCurrentDestination().getId());
        main.onSupportNavigateUp();
        AppHost.runUntil(() -> true, 500);
        assertEquals(R.id.id_contactus, main.navController.getCurrentDestination().getId());
    }
}
