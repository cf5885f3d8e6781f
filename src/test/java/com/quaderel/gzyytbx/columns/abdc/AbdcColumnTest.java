package com.quaderel.gzyytbx.columns.abdc;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quaderel.gzyytbx.AppHost;
import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 爱背单词: choose units and levels, then mark each word's level; the server keeps the levels. */
@RunWith(RobolectricTestRunner.class)
public class AbdcColumnTest {
    static void start(MainActivity main, String... boxes) throws Exception {
        View screen = main.getWindow().getDecorView();
        AppHost.runUntil(() -> AppHost.texts(screen).contains("Hello!"), 10000);
        AppHost.click(screen, "Hello!");
        for (String box : boxes) AppHost.click(screen, box);
        AppHost.click(screen, "开始");
    }

    @Test
    public void aWordMarkedWellKnownLeavesTheRoundAndTheNextOne() throws Exception {
        MainActivity main = StartTest.home();
        View screen = main.getWindow().getDecorView();
        AppHost.column(main, "爱背单词");
        start(main, "没背过");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("爱背单词（第1/3个）"), 10000);
        assertTrue(AppHost.texts(screen).contains("hello"));
        AppHost.click(screen, "很熟悉");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("爱背单词（第1/2个）"), 5000);
        assertTrue(AppHost.texts(screen).contains("apple"));
        // a new round of the words not yet learnt leaves hello out: the server kept its level
        main.onSupportNavigateUp();
        AppHost.runUntil(() -> main.navController.getCurrentDestination().getId() == R.id.id_abdcunit, 5000);
        start(main, "没背过");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("爱背单词（第1/2个）"), 10000);
        assertTrue(AppHost.texts(screen).contains("apple"));
        // at home, 爱背单词 (the grid's last column) tells the word last learnt
        main.onSupportNavigateUp();
        AppHost.runUntil(() -> "AbdcUnit".equals(main.homeState.title)
                && (main.homeState.popupWindow == null || !main.homeState.popupWindow.isShowing()), 5000);
        main.onSupportNavigateUp();
        assertTrue(AppHost.texts(AppHost.showColumn(main, "爱背单词")).contains("您背诵了单词 apple"));
    }

    @Test
    public void startingWithoutALevelAsksForOne() throws Exception {
        MainActivity main = StartTest.home();
        View screen = main.getWindow().getDecorView();
        AppHost.column(main, "爱背单词");
        start(main);
        AppHost.runUntil(() -> "您没有勾选要背的单词类别。".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(main.navController.getCurrentDestination().getId() == R.id.id_abdcunit);
    }
}
