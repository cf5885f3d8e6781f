package com.quaderel.gzyytbx.columns.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quaderel.gzyytbx.AppHost;
import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.StartTest;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.CustomVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The video column (videoUnit, videoList, videoMain), the favourites, the search and the full
 * screen player, from the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoColumnTest {
    MainActivity main;
    View screen;

    /** From the video units to the first video of Unit 1, playing. */
    CustomVideoView playFirstVideo() throws Exception {
        if (main == null) {
            main = StartTest.home();
            screen = main.getWindow().getDecorView();
        }
        AppHost.column(main, "同步视频");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("Unit 1 Hello!"), 10000);
        AppHost.click(screen, "Unit 1 Hello!");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("Goodbye Song"), 10000);
        AppHost.click(screen, "Hello Song");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("How are you?"), 10000);
        CustomVideoView video = screen.findViewById(R.id.vvVideo);
        AppHost.prepare(video);
        return video;
    }

    @Test
    public void aVideoOfTheUnitsListPlaysWithItsLines() throws Exception {
        CustomVideoView video = playFirstVideo();
        assertEquals(R.id.id_videomain, main.navController.getCurrentDestination().getId());
        assertTrue(video.path, video.path.startsWith("http://127.0.0.1:") && video.path.contains("v_1.mp4"));
        assertTrue(AppHost.texts(screen).contains("0:02.000"));
        // the lyric list shows at open, the intro only from its tab
        assertTrue(screen.findViewById(R.id.lvTracklist).isShown());
        assertFalse(screen.findViewById(R.id.tv_introduce).isShown());
        AppHost.click(screen, "How are you?");
        assertEquals(1000, video.getCurrentPosition());
    }

    /** A unit of one video skips the list: the video screen fetches that video and plays it. */
    @Test
    public void aUnitOfOneVideoPlaysItAtOnce() throws Exception {
        main = StartTest.home();
        screen = main.getWindow().getDecorView();
        AppHost.column(main, "同步视频");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("Unit 2 My things"), 10000);
        AppHost.click(screen, "Unit 2 My things");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("Colour Song"), 10000);
        assertEquals(R.id.id_videomain, main.navController.getCurrentDestination().getId());
        assertTrue(((CustomVideoView) screen.findViewById(R.id.vvVideo)).path.contains("v_2.mp4"));
    }

    /**
     * The home screen's 收藏 and 查找 open the favourites (-200) and the search (-300), whose videos,
     * as a unit of no free videos, are for buyers: a learner who has not paid is offered the purchase.
     */
    void opensThePurchase(String video) throws Exception {
        AppHost.click(screen, video);
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您尚未购买相应的学习内容。购买后，即可解锁所有内容。"));
    }

    @Test
    public void aCollectedVideoShowsInTheFavourites() throws Exception {
        main = StartTest.home();
        screen = main.getWindow().getDecorView();
        AppHost.click(screen, "收藏");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("您还没有收藏视频。"), 10000);
        main.onSupportNavigateUp();
        playFirstVideo();
        AppHost.click(screen, "收藏");
        AppHost.runUntil(() -> "收藏成功。".equals(ShadowToast.getTextOfLatestToast()), 10000);
        AppHost.runUntil(() -> main.onSupportNavigateUp() && main.navController.getCurrentDestination().getId() == R.id.id_home, 10000);
        AppHost.runUntil(() -> AppHost.texts(screen).contains("收藏"), 10000);
        AppHost.click(screen, "收藏");
        AppHost.runUntil(() -> AppHost.screen(main) instanceof favoriteList && AppHost.texts(screen).contains("Hello Song"), 10000);
        assertFalse(AppHost.texts(screen).contains("您还没有收藏视频。"));
        assertEquals(-200, MainApp.session.currentUnit._id);
        opensThePurchase("Hello Song");
    }

    @Test
    public void aSearchFindsAVideo() throws Exception {
        main = StartTest.home();
        screen = main.getWindow().getDecorView();
        AppHost.click(screen, "查找");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("查找视频"), 10000);
        assertEquals(-300, MainApp.session.currentUnit._id);
        ((EditText) screen.findViewById(R.id.edInput)).setText("zebra");
        AppHost.click(screen, "查找");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("没有找到相关的视频。"), 10000);
        ((EditText) screen.findViewById(R.id.edInput)).setText("colour");
        AppHost.click(screen, "查找");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("Colour Song"), 10000);
        assertFalse(AppHost.texts(screen).contains("没有找到相关的视频。"));
        opensThePurchase("Colour Song");
    }

    @Test
    public void fullScreenPlaysOnFromTheSameVideoAndHandsBackItsPosition() throws Exception {
        CustomVideoView video = playFirstVideo();
        AppHost.click(screen, "How are you?");
        AppHost.click(screen, "全屏");
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        FilmPlayOnActivity film = Robolectric.buildActivity(FilmPlayOnActivity.class, intent).setup().get();
        View filmScreen = film.getWindow().getDecorView();
        assertEquals(video.path, shadowOf(film.videoView).getVideoPath());
        AppHost.prepare(film.videoView);
        assertEquals(1000, film.videoView.getCurrentPosition());
        assertTrue(AppHost.texts(filmScreen).containsAll(java.util.List.of("Hello Song", "00:02")));
        film.videoView.seekTo(1500);
        AppHost.click(filmScreen, "返回");
        assertTrue(film.isFinishing());
        shadowOf(main).receiveResult(intent, shadowOf(film).getResultCode(), shadowOf(film).getResultIntent());
        assertEquals(1500, video.getCurrentPosition());
    }
}
