package com.quaderel.gzyytbx.columns.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaderel.gzyytbx.AppHost;
import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.StartTest;
import com.quaderel.gzyytbx.application.MainApp;

import app.countdown.CellTag;
import app.countdown.ItemState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 游戏: the word games of a unit are played and their results kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class GamesColumnTest {
    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** A finger on the card that shows text (the card is the text's parent). */
    static void press(View screen, String text) {
        View card = (View) find(screen, text).getParent();
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** From the home screen to the list of a game's units. */
    static MainActivity openGame(String game) throws Exception {
        MainActivity main = StartTest.home();
        View screen = main.getWindow().getDecorView();
        AppHost.click(screen, "游戏");
        // the game buttons answer once the game's parameters are in
        AppHost.runUntil(() -> MainApp.session.gameParamsLoaded, 10000);
        AppHost.click(screen, game);
        AppHost.runUntil(() -> AppHost.texts(screen).contains("Unit 1"), 10000);
        return main;
    }

    @Test
    public void matchingEveryPairFinishesTheLinkGame() throws Exception {
        MainActivity main = openGame("单词连连看");
        View screen = main.getWindow().getDecorView();
        AppHost.click(screen, "Unit 1");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("int. 你好"), 10000);
        press(screen, "hello");
        press(screen, "int. 你好");
        press(screen, "apple");
        press(screen, "n. 苹果");
        press(screen, "cat");
        press(screen, "n. 猫");
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppHost.texts(dialog).contains("正确率  100.00%"));
        AppHost.click(dialog, "返回");
        // the server keeps the unit's best rate, which the game list shows
        AppHost.runUntil(() -> AppHost.texts(screen).contains("100%"), 10000);
    }

    /** A finger that lifts a tile of the tray and lays it on a cell of the grid. */
    static void drag(View layer, View from, View to) {
        int[] a = new int[2], b = new int[2];
        from.getLocationOnScreen(a);
        to.getLocationOnScreen(b);
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, a[0] + from.getWidth() / 2f, a[1] + from.getHeight() / 2f, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, b[0] + to.getWidth() / 2f, b[1] + to.getHeight() / 2f, 0));
    }

    @Test
    public void fillingTheCrosswordFinishesTheRound() throws Exception {
        MainActivity main = openGame("单词纵横");
        View screen = main.getWindow().getDecorView();
        AppHost.click(screen, "Unit 1");
        AppHost.runUntil(() -> main.homeState instanceof gameCross && ((gameCross) main.homeState).tipViews != null
                && ((gameCross) main.homeState).tipViews.size() > 0, 10000);
        gameCross cross = (gameCross) main.homeState;
        AppHost.click(screen, "提示");
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("cat  猫"));
        ShadowDialog.getLatestDialog().dismiss();
        for (Object tile : new java.util.ArrayList<Object>(cross.tipViews)) {
            String letter = ((TextView) tile).getText().toString();
            for (Object cell : cross.cellViews) {
                CellTag tag = (CellTag) ((TextView) cell).getTag();
                if (tag.state == 1 && tag.label.equals(letter)) {
                    drag(cross.dragLayout, (View) tile, (View) cell);
                    break;
                }
            }
        }
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppHost.texts(dialog).contains("正确率  100.00%"));
        AppHost.click(dialog, "返回");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("100%"), 10000);
    }

    @Test
    public void aWrongPairCountsAgainstTheRateAndTurnsBack() throws Exception {
        MainActivity main = openGame("单词连连看");
        View screen = main.getWindow().getDecorView();
        AppHost.click(screen, "Unit 1");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("int. 你好"), 10000);
        press(screen, "hello");
        press(screen, "n. 猫");
        assertTrue(AppHost.texts(screen).contains("正确率  0.00%"));
        // after half a second the two cards can be turned again
        AppHost.runUntil(() -> ((ItemState) ((View) find(screen, "hello").getParent()).getTag()).index == 0, 2000);
        press(screen, "hello");
        press(screen, "int. 你好");
        assertTrue(AppHost.texts(screen).contains("正确率  50.00%"));
    }

    @Test
    public void aUnitNotBoughtAsksToBuyInsteadOfPlaying() throws Exception {
        MainActivity main = openGame("单词纵横");
        View screen = main.getWindow().getDecorView();
        AppHost.click(screen, "Unit 2");
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("购买"));
        assertEquals(R.id.id_gameunit, main.navController.getCurrentDestination().getId());
    }
}
