package com.quaderel.gzyytbx.columns.letter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.quaderel.gzyytbx.AppHost;
import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * 趣学字母 (letters) and 字母入门 (letter induction), from the home screen's
 * columns.
 */
@RunWith(RobolectricTestRunner.class)
public class LetterColumnTest {
    @Test
    public void aLetterIsShownWithItsWordAndThenReadAloud() throws Exception {
        MainActivity main = StartTest.home();
        View screen = main.getWindow().getDecorView();
        AppHost.column(main, "趣学字母");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("Aa-Cc"), 10000);
        AppHost.click(screen, "Aa-Cc");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("B b book") && AppHost.screen(main).popupWindow == null, 10000);
        AppHost.click(screen, "B");
        AppHost.runUntil(() -> main.navController.getCurrentDestination().getId() == R.id.id_lettermain, 5000);
        List<String> texts = AppHost.texts(screen);
        StartTest.print("LetterMain", texts);
        assertTrue(texts.contains("book"));
        assertTrue(texts.contains("B b\nbook"));
        // the word's picture, saved by the word list
        BitmapDrawable picture = (BitmapDrawable) ((ImageView) screen.findViewById(R.id.ivWord)).getDrawable();
        assertTrue(picture != null && picture.getBitmap() != null && shadowOf(picture.getBitmap()).getCreatedFromPath().endsWith("i_book.png"));
        assertTrue(screen.findViewById(R.id.ivWord).isShown());
        AppHost.click(screen, "继续");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppHost.voice();
        AppHost.click(screen, "点击录音，2秒后自动结束");
        // a quarter of the take voiced: below the full mark
        double score = AppHost.score(screen, 15000);
        assertTrue(String.valueOf(score), score > 60 && score < 100);
    }

    @Test
    public void theInductionPlaysTheFirstLetterVideo() throws Exception {
        MainActivity main = StartTest.home();
        View screen = main.getWindow().getDecorView();
        AppHost.column(main, "字母入门");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("map"), 10000);
        VideoView video = main.findViewById(R.id.video_view);
        assertEquals("cat", ((android.widget.TextView) main.findViewById(R.id.tt_tv)).getText().toString());
        assertTrue(shadowOf(video).getVideoPath().contains("v_1.mp4"));
    }
}
