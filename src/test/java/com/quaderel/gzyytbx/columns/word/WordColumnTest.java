package com.quaderel.gzyytbx.columns.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaderel.gzyytbx.AppHost;
import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.StartTest;
import com.quaderel.gzyytbx.application.MainApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 单词学习: the unit grid, the word list, and the word's card, reading, spelling and exercises. */
@RunWith(RobolectricTestRunner.class)
public class WordColumnTest {
    /** From the home screen through 单词学习 to Unit 1's word list, once it shows the named word. */
    static MainActivity openList(String word) throws Exception {
        MainActivity main = StartTest.home();
        View screen = main.getWindow().getDecorView();
        AppHost.column(main, "单词学习");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("Hello!"), 10000);
        AppHost.click(screen, "Hello!");
        AppHost.runUntil(() -> AppHost.texts(screen).contains(word) && AppHost.screen(main).popupWindow == null, 10000);
        return main;
    }

    /** From the home screen through 单词学习 and Unit 1 to the card of the named word. */
    public static MainActivity openWord(String word) throws Exception {
        MainActivity main = openList(word);
        View screen = main.getWindow().getDecorView();
        AppHost.click(screen, word);
        AppHost.runUntil(() -> AppHost.texts(screen).contains("加入单词本"), 10000);
        return main;
    }

    /** A row of the word list used again for another word keeps that word's picture when the old word's download lands. */
    @Test
    public void aReusedRowShowsItsNewWordsPicture() throws Exception {
        MainActivity main = openList("apple");
        WordList list = (WordList) AppHost.screen(main);
        File hello = new File(list.imageDir + "i_hello.png"), apple = new File(list.imageDir + "i_apple.png");
        AppHost.runUntil(() -> hello.exists() && apple.exists(), 10000);
        hello.delete();
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add); // downloads wait until the row is used again
        View row = list.adapter.getView(0, null, list.wordListView); // hello, whose picture downloads again
        list.adapter.getView(1, row, list.wordListView); // the same row for apple, whose picture is there
        ShadowPausedAsyncTask.overrideExecutor(null);
        ImageView picture = row.findViewById(R.id.ivWord);
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        Thread late = new Thread(() -> held.forEach(Runnable::run)); // hello's download lands late
        late.start();
        late.join();
        AppHost.runUntil(() -> true, 0);
        assertSame(shown, ((BitmapDrawable) picture.getDrawable()).getBitmap());
    }

    static void next(MainActivity main, int destination) throws Exception {
        AppHost.click(main.getWindow().getDecorView(), "继续");
        AppHost.runUntil(() -> main.navController.getCurrentDestination().getId() == destination, 5000);
    }

    @Test
    public void theWordCardShowsTheWordWithItsExampleAndSpelling() throws Exception {
        MainActivity main = openWord("hello");
        List<String> texts = AppHost.texts(main.getWindow().getDecorView());
        StartTest.print("WordMain", texts);
        assertTrue(texts.contains("单词（第1/3个）"));
        assertTrue(texts.contains("Hello, Sarah."));
        assertTrue(texts.contains("你好，萨拉。"));
        assertTrue(texts.contains("h-e-l-l-o"));
        // up to the word list, the units and home, where 单词学习 tells the word last learnt
        for (String up : new String[]{"WordList", "WordUnit", "HOME"}) {
            main.onSupportNavigateUp();
            AppHost.runUntil(() -> up.equals(main.homeState.title) && (main.homeState.popupWindow == null || !main.homeState.popupWindow.isShowing()), 5000);
        }
        AppHost.runUntil(() -> AppHost.texts(main.getWindow().getDecorView()).contains("您学习了单词 hello"), 5000);
    }

    @Test
    public void readingAloudIsScoredByTheServer() throws Exception {
        MainActivity main = openWord("hello");
        next(main, R.id.id_wordread);
        View screen = main.getWindow().getDecorView();
        Shadows.shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppHost.voice();
        AppHost.click(screen, "点击录音，2秒后自动结束");
        // a quarter of the take voiced: below the full mark, and the best so far
        double score = AppHost.score(screen, 15000);
        assertTrue(String.valueOf(score), score > 60 && score < 100);
        assertTrue(AppHost.texts(screen).contains("本人最高得分：" + score));
    }

    @Test
    public void aCorrectSpellingScoresFullAndIsKeptForTheWord() throws Exception {
        MainActivity main = openWord("cat");
        next(main, R.id.id_wordread);
        next(main, R.id.id_wordwrite);
        View screen = main.getWindow().getDecorView();
        for (String key : new String[]{"c", "a", "t", "确定"}) AppHost.touch(screen, key);
        assertTrue(AppHost.texts(screen).contains("得分：100.0"));
        // the server got the score: a new session's word list brings it back
        main = StartTest.home();
        View home = main.getWindow().getDecorView();
        MainApp.session.unitList = null;
        AppHost.column(main, "单词学习");
        AppHost.runUntil(() -> AppHost.texts(home).contains("Hello!"), 10000);
        AppHost.click(home, "Hello!");
        AppHost.runUntil(() -> AppHost.texts(home).contains("cat"), 10000);
        assertEquals(1000, MainApp.session.currentUnit.m_wordlist.get(2).writeScore);
    }

    @Test
    public void extraKeyPressesLowerTheSpellingScore() throws Exception {
        MainActivity main = openWord("cat");
        next(main, R.id.id_wordread);
        next(main, R.id.id_wordwrite);
        View screen = main.getWindow().getDecorView();
        // five presses (a wrong letter, its deletion, then c-a-t) for three letters: 100 * 3 / 5
        for (String key : new String[]{"a", "删除", "c", "a", "t", "确定"}) AppHost.touch(screen, key);
        assertTrue(AppHost.texts(screen).contains("得分：60.0"));
    }

    @Test
    public void theTwoExercisesOfTheLastWordLeadToTheFinish() throws Exception {
        MainActivity main = openWord("cat");
        next(main, R.id.id_wordread);
        next(main, R.id.id_wordwrite);
        next(main, R.id.id_wordexercise1);
        View screen = main.getWindow().getDecorView();
        AppHost.touch(screen, "A. cat");
        next(main, R.id.id_wordexercise2);
        View picture = ((ViewGroup) ((ViewGroup) main.findViewById(R.id.llQuestions)).getChildAt(0)).getChildAt(0);
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(1000, MainApp.session.currentUnit.m_wordlist.get(2).useScoreB);
        AppHost.click(screen, "结束");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("恭喜完成本单元！"), 5000);
        assertEquals(R.id.id_wordfinish, main.navController.getCurrentDestination().getId());
    }
}
