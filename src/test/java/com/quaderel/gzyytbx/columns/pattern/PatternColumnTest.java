package com.quaderel.gzyytbx.columns.pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.quaderel.gzyytbx.AppHost;
import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.StartTest;
import com.quaderel.gzyytbx.utilitis.CustomVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 重点句型: a unit's sentence patterns, one pattern read aloud and scored, then followed with its
 * video, from the home screen's column.
 */
@RunWith(RobolectricTestRunner.class)
public class PatternColumnTest {
    MainActivity main;
    View screen;

    void openPattern() throws Exception {
        main = StartTest.home();
        screen = main.getWindow().getDecorView();
        AppHost.column(main, "重点句型");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("Unit 1 Hello!"), 10000);
        AppHost.click(screen, "Unit 1 Hello!");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("Hello! I'm Sarah."), 10000);
        AppHost.click(screen, "Hello! I'm Sarah.");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("点击录音，3秒后自动结束"), 10000);
    }

    @Test
    public void aPatternReadAloudIsScored() throws Exception {
        openPattern();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        AppHost.voice();
        AppHost.click(screen, "点击录音，3秒后自动结束");
        // a quarter of the take voiced: below the full mark
        double score = AppHost.score(screen, 15000);
        assertTrue(String.valueOf(score), score > 60 && score < 100);
    }

    /** The follow screen splits the video's time among its lines by their length (first and last get 5 more). */
    @Test
    public void followingAPatternPlaysItsVideoLineByLine() throws Exception {
        openPattern();
        AppHost.click(screen, "继续");
        AppHost.runUntil(() -> main.navController.getCurrentDestination().getId() == R.id.id_patternfollow, 10000);
        AppHost.runUntil(() -> AppHost.texts(screen).contains("I'm Sarah."), 10000);
        CustomVideoView video = screen.findViewById(R.id.vvVideo);
        assertTrue(video.path, video.path.startsWith("http://127.0.0.1:") && video.path.contains("v_1.mp4"));
        AppHost.prepare(video);
        AppHost.click(screen, "I'm Sarah.");
        assertEquals(2000 * 11 / 26, video.getCurrentPosition());
    }
}
