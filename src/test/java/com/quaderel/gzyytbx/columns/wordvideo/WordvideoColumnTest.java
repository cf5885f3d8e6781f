package com.quaderel.gzyytbx.columns.wordvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.quaderel.gzyytbx.AppHost;
import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 单词精讲 (word videos): a unit's words, each opening its video in the portrait player, from the
 * home screen's column.
 */
@RunWith(RobolectricTestRunner.class)
public class WordvideoColumnTest {
    @Test
    public void aWordOfTheUnitPlaysItsVideo() throws Exception {
        MainActivity main = StartTest.home();
        View screen = main.getWindow().getDecorView();
        AppHost.column(main, "单词精讲");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("你好"), 10000);
        AppHost.click(screen, "你好");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("hello"), 10000);
        AppHost.click(screen, "hello");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FilmPlayPortrait.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("url"), intent.getStringExtra("url").contains("v_1.mp4"));
        FilmPlayPortrait player = Robolectric.buildActivity(FilmPlayPortrait.class, intent).setup().get();
        AppHost.prepare(player.videoView);
        AppHost.runUntil(() -> true, 100);
        assertTrue(AppHost.texts(player.getWindow().getDecorView()).contains("hello"));
        assertEquals("00:02", player.totalTimeView.getText().toString());
        assertTrue(player.videoView.isPlaying());
    }
}
