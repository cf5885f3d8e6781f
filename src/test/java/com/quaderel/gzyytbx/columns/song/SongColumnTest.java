package com.quaderel.gzyytbx.columns.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.quaderel.gzyytbx.AppHost;
import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.StartTest;
import com.quaderel.gzyytbx.utilitis.CustomVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 视频学习 on the home screen: a unit, its songs, one song playing through the video cache with its lines. */
@RunWith(RobolectricTestRunner.class)
public class SongColumnTest {
    MainActivity main;
    View screen;

    void openUnit1() throws Exception {
        main = StartTest.home();
        screen = main.getWindow().getDecorView();
        AppHost.column(main, "视频学习");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("Unit 1 Hello!"), 10000);
        AppHost.click(screen, "Unit 1 Hello!");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("Goodbye Song"), 10000);
    }

    @Test
    public void aSongPlaysAndALineTappedSeeksToIt() throws Exception {
        openUnit1();
        AppHost.click(screen, "Hello Song");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("How are you?"), 10000);
        assertEquals(R.id.id_songmain, main.navController.getCurrentDestination().getId());
        CustomVideoView video = screen.findViewById(R.id.vvVideo);
        assertTrue(video.path, video.path.startsWith("http://127.0.0.1:") && video.path.contains("v_1.mp4"));
        AppHost.prepare(video);
        assertTrue(AppHost.texts(screen).contains("0:02.000"));
        AppHost.click(screen, "How are you?");
        assertEquals(1000, video.getCurrentPosition());
    }

    /** Only the unit's first freecount songs are open before the book is bought. */
    @Test
    public void aSongPastTheUnitsFreeOnesAsksToBuyTheBook() throws Exception {
        openUnit1();
        Dialog before = ShadowDialog.getLatestDialog();
        AppHost.click(screen, "Goodbye Song");
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 5000);
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您尚未购买相应的学习内容。购买后，即可解锁所有内容。"));
        assertEquals(R.id.id_songlist, main.navController.getCurrentDestination().getId());
    }
}
