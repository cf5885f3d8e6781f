package com.quaderel.gzyytbx.columns.huiben;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.quaderel.gzyytbx.AppHost;
import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.model.GroupRecord;

/**
 * Picture books: the shelf (hbHome), a book's pages (hbMain), its words (hbWordList), learning a
 * word (hbWordMain), reading it aloud (hbWordRead), spelling it (hbWordWrite) and the pairs game
 * (hbGameLink), from the home screen's column.
 */
@RunWith(RobolectricTestRunner.class)
public class HuibenColumnTest {

    /** Home, then the picture-book shelf with its books' covers. */
    static GridView shelf(MainActivity main) throws Exception {
        ShadowDialog.getLatestDialog().dismiss();
        AppHost.column(main, "绘本故事");
        AppHost.runUntil(() -> main.findViewById(R.id.gvHBbook) != null && ((GridView) main.findViewById(R.id.gvHBbook)).getAdapter() != null, 10000);
        return main.findViewById(R.id.gvHBbook);
    }

    /** The first (free) book, then its word list. */
    static View wordList(MainActivity main) throws Exception {
        GridView grid = shelf(main);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        View screen = main.getWindow().getDecorView();
        // the book's pages first (their reply, of the same task id, would otherwise fill the word list)
        AppHost.runUntil(() -> AppHost.texts(screen).contains("The Red Dog/2"), 10000);
        AppHost.click(screen, "单词");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("red"), 10000);
        return screen;
    }

    static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Presses and releases a view that answers touches (the letter keys, the game's cards). */
    static void touch(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void theFirstBookOpensAtItsFirstPageAndReadsIt() throws Exception {
        MainActivity main = StartTest.home();
        GridView grid = shelf(main);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        View screen = main.getWindow().getDecorView();
        AppHost.runUntil(() -> AppHost.texts(screen).contains("The Red Dog/2"), 10000);
        assertTrue(AppHost.texts(screen).containsAll(java.util.Arrays.asList("This is my dog.", "这是我的狗。", "I like red.")));
        GroupRecord page = (GroupRecord) ((hbMain) current(main)).pages.get(0);
        assertEquals(0, page.adapter.playingIndex);
        assertTrue(page.adapter.wordPlayer.isPlaying());
    }

    @Test
    public void laterBooksStayLockedUntilBought() throws Exception {
        MainActivity main = StartTest.home();
        GridView grid = shelf(main);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog().isShowing(), 5000);
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("购买"));
        assertEquals(R.id.id_huibenhome, main.navController.getCurrentDestination().getId());
    }

    @Test
    public void aWordIsLearntReadAloudAndSpelt() throws Exception {
        MainActivity main = StartTest.home();
        View screen = wordList(main);
        AppHost.click(screen, "开始学习");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("趣背单词（第1/3个）"), 10000);
        String word = ((hbWordMain) current(main)).currentWord.word;
        assertTrue(AppHost.texts(screen).contains(word));

        // read aloud: two seconds, a quarter of them voiced, scored by the server below the full mark
        AppHost.click(screen, "继续");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("单词读音（第1/3个）"), 10000);
        shadowOf(main).grantPermissions("android.permission.RECORD_AUDIO");
        AppHost.voice();
        AppHost.click(screen, "点击录音，2秒后自动结束");
        double score = AppHost.score(screen, 20000);
        assertTrue(String.valueOf(score), score > 60 && score < 100);

        // spelling: a letter taken back counts as two more keys, so 3 letters in 5 keys score 60
        AppHost.click(screen, "继续");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("单词拼写（第1/3个）"), 10000);
        hbWordWrite write = (hbWordWrite) current(main);
        View letters = main.findViewById(R.id.llLetters);
        touch(findText(letters, word.substring(0, 1)));
        AppHost.touch(screen, "删除");
        for (char c : word.toCharArray()) touch(findText(letters, String.valueOf(c)));
        assertEquals(word.replaceAll("(.)", "$1 "), write.wordEnView.getText().toString());
        AppHost.touch(screen, "确定");
        assertTrue(AppHost.texts(screen).contains("得分：60.0"));
    }

    @Test
    public void theGameCountsRightAndWrongPairs() throws Exception {
        MainActivity main = StartTest.home();
        View screen = wordList(main);
        AppHost.click(screen, "单词游戏");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("用时  --") && AppHost.texts(screen).contains("n. 狗"), 10000);
        touch((View) findText(screen, "dog").getParent());
        touch((View) findText(screen, "n. 狗").getParent());
        AppHost.runUntil(() -> AppHost.texts(screen).contains("正确率  100.00%"), 5000);
        touch((View) findText(screen, "book").getParent());
        touch((View) findText(screen, "adj. 红色的").getParent());
        AppHost.runUntil(() -> AppHost.texts(screen).contains("正确率  50.00%"), 5000);
    }

    static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
