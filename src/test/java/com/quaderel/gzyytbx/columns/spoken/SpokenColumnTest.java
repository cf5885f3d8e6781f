package com.quaderel.gzyytbx.columns.spoken;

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
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

/** 口语指导 on the home screen: a unit, its lessons, one lesson's video downloaded and played, then the next lesson. */
@RunWith(RobolectricTestRunner.class)
public class SpokenColumnTest {
    @Test
    public void aLessonsVideoIsDownloadedAndPlayed() throws Exception {
        MainActivity main = StartTest.home();
        View screen = main.getWindow().getDecorView();
        AppHost.column(main, "口语指导");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("Unit 1"), 10000);
        AppHost.click(screen, "Unit 1");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("I have an apple."), 10000);
        AppHost.click(screen, "I have an apple.");
        AppHost.runUntil(() -> main.navController.getCurrentDestination().getId() == R.id.id_spokenmain, 10000);
        CustomVideoView video = screen.findViewById(R.id.vvSpoken);
        AppHost.runUntil(() -> video.path != null, 10000);
        assertTrue(video.path.endsWith("/spoken/v_1.mp4") && new File(video.path).length() > 0);
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        AppHost.click(screen, "下一个");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("Look at the cat."), 10000);
    }
}
