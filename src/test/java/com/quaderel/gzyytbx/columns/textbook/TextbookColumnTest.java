package com.quaderel.gzyytbx.columns.textbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.quaderel.gzyytbx.AppHost;
import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** 课文详解: the unit's sentences, played one by one, and read after with a score from the server. */
@RunWith(RobolectricTestRunner.class)
public class TextbookColumnTest {
    static TextbookMain openUnit1(MainActivity main) throws Exception {
        View screen = main.getWindow().getDecorView();
        AppHost.column(main, "课文详解");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("Hello!"), 10000);
        AppHost.click(screen, "Hello!");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("Hello! I'm Sarah."), 10000);
        TextbookMain page = (TextbookMain) main.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getFragments().get(0);
        AppHost.runUntil(() -> new File(page.audioDir + "s_1.mp3").length() > 0, 10000);
        return page;
    }

    @Test
    public void playsASentenceAndScoresTheReadingAfterIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        AppHost.voice();
        MainActivity main = StartTest.home();
        View screen = main.getWindow().getDecorView();
        TextbookMain page = openUnit1(main);
        assertTrue(AppHost.texts(screen).contains("你好！我是萨拉。"));
        AppHost.click(screen, "Hello! I'm Sarah.");
        AppHost.runUntil(() -> page.mediaPlayer.isPlaying(), 5000);
        AppHost.click(screen, "跟读");
        main.findViewById(R.id.llRecord).performClick();
        // a quarter of the take voiced: below the full mark
        double score = AppHost.score(main.findViewById(R.id.tvScore), 20000);
        assertTrue(String.valueOf(score), score > 60 && score < 100);
    }

    @Test
    public void nextSectionShowsTheRestOfTheUnit() throws Exception {
        MainActivity main = StartTest.home();
        View screen = main.getWindow().getDecorView();
        openUnit1(main);
        AppHost.click(screen, "下一节");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("Look at the cat."), 5000);
        assertFalse(AppHost.texts(screen).contains("Hello! I'm Sarah."));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.btNextSection).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btPreSection).getVisibility());
    }
}
