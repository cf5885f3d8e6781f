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
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.CustomVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The video column (videoUnit, videoList, videoMain), the favourites, the search and the full
 * screen player. No home item leads to videoUnit, favoriteList or findVideo in this app (only the
 * back key names them), so the tests navigate there as such an entry would.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoColumnTest {
    MainActivity main;
    View screen;

    /** From the video units to the first video of Unit 1, playing. */
    CustomVideoView playFirstVideo() throws Exception {
        main = StartTest.home();
        screen = main.getWindow().getDecorView();
        main.navController.navigate(R.id.id_videounit);
        AppHost.runUntil(() -> AppHost.texts(screen).contains("Unit 1 Hello!"), 10000);
        AppHost.click(screen, "Unit 1 Hello!");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("Goodbye Song"), 10000);
        AppHost.click(screen, "Hello Song");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("How are you?"), 10000);
        CustomVideoView video = screen.findViewById(R.id.vvVideo);
        AppHost.prepare(video);
        return video;
    }

    /** The screen an entry to the favourites (-200) or the search (-300) opens. */
    void open(int unitId, int destination) {
        BookInfo.UnitInfo unit = new BookInfo.UnitInfo();
        unit._id = unitId;
        unit.freecount = 1;
        MainApp.session.currentUnit = unit;
        main.navController.navigate(destination);
    }

    @Test
    public void aVideoOfTheUnitsListPlaysWithItsLines() throws Exception {
        CustomVideoView video = playFirstVideo();
        assertEquals(R.id.id_videomain, main.navController.getCurrentDestination().getId());
        assertTrue(video.path, video.path.startsWith("http://127.0.0.1:") && video.path.contains("v_1.mp4"));
        assertTrue(AppHost.texts(screen).contains("0:02.000"));
        AppHost.click(screen, "How are you?");
        assertEquals(1000, video.getCurrentPosition());
    }

    /** A unit of one video skips the list: the video screen fetches that video and plays it. */
    @Test
    public void aUnitOfOneVideoPlaysItAtOnce() throws Exception {
        main = StartTest.home();
        screen = main.getWindow().getDecorView();
        main.navController.navigate(R.id.id_videounit);
        AppHost.runUntil(() -> AppHost.texts(screen).contains("Unit 2 My things"), 10000);
        AppHost.click(screen, "Unit 2 My things");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("Colour Song"), 10000);
        assertEquals(R.id.id_videomain, main.navController.getCurrentDestination().getId());
        assertTrue(((CustomVideoView) screen.findViewById(R.id.vvVideo)).path.contains("v_2.mp4"));
    }

    @Test
    public void aCollectedVideoShowsInTheFavourites() throws Exception {
        playFirstVideo();
        AppHost.click(screen, "收藏");
        AppHost.runUntil(() -> "收藏成功。".equals(ShadowToast.getTextOfLatestToast()), 10000);
        open(-200, R.id.id_favoritelist);
        AppHost.runUntil(() -> AppHost.screen(main) instanceof favoriteList && AppHost.texts(screen).contains("Hello Song"), 10000);
        AppHost.click(screen, "Hello Song");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("取消"), 10000);
        assertEquals(R.id.id_videomain, main.navController.getCurrentDestination().getId());
        // taken out again, the favourites are empty and say so
        AppHost.click(screen, "取消");
        AppHost.runUntil(() -> "取消收藏成功。".equals(ShadowToast.getTextOfLatestToast()), 10000);
        main.onSupportNavigateUp();
        AppHost.runUntil(() -> AppHost.texts(screen).contains("您还没有收藏视频。"), 10000);
    }

    @Test
    public void aSearchFindsAVideoAndPlaysIt() throws Exception {
        main = StartTest.home();
        screen = main.getWindow().getDecorView();
        open(-300, R.id.id_findvideo);
        AppHost.runUntil(() -> AppHost.texts(screen).contains("查找"), 10000);
        ((EditText) screen.findViewById(R.id.edInput)).setText("zebra");
        AppHost.click(screen, "查找");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("没有找到相关的视频。"), 10000);
        ((EditText) screen.findViewById(R.id.edInput)).setText("colour");
        AppHost.click(screen, "查找");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("Colour Song"), 10000);
        assertFalse(AppHost.texts(screen).contains("没有找到相关的视频。"));
        AppHost.click(screen, "Colour Song");
        AppHost.runUntil(() -> main.navController.getCurrentDestination().getId() == R.id.id_videomain, 10000);
        assertTrue(((CustomVideoView) screen.findViewById(R.id.vvVideo)).path.contains("v_2.mp4"));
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
