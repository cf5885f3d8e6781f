package com.quaderel.gzyytbx.columns.ganhuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaderel.gzyytbx.AppHost;
import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.StartTest;
import com.quaderel.gzyytbx.utilitis.CustomVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * 干货课堂: a unit's lessons, one video lesson playing, its exercise popping up when the video
 * reaches it, from the home screen's column.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassColumnTest {
    MainActivity main;
    View screen;

    CustomVideoView playLesson() throws Exception {
        main = StartTest.home();
        screen = main.getWindow().getDecorView();
        AppHost.column(main, "干货课堂");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("Unit 1"), 10000);
        AppHost.click(screen, "Unit 1");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("Unit 1 讲解"), 10000);
        AppHost.click(screen, "Unit 1 讲解");
        AppHost.runUntil(() -> main.navController.getCurrentDestination().getId() == R.id.id_classmain, 10000);
        CustomVideoView video = screen.findViewById(R.id.vvVideo);
        AppHost.runUntil(() -> video.path != null, 10000);
        AppHost.prepare(video);
        return video;
    }

    @Test
    public void aLessonsExerciseShowsWhenTheVideoReachesIt() throws Exception {
        CustomVideoView video = playLesson();
        assertTrue(video.path, video.path.startsWith("http://127.0.0.1:") && video.path.contains("v_1.mp4"));
        video.seekTo(1500);
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog().isShowing() && AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("B. Goodbye"), 10000);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppHost.texts(dialog).contains("_____! I'm Sarah."));
        AppHost.touch(dialog, "A. Hello");
        TextView chosen = (TextView) ((ViewGroup) dialog.findViewById(R.id.llItems)).getChildAt(0);
        assertEquals(R.drawable.ic_right, shadowOf(chosen.getCompoundDrawables()[0]).getCreatedFromResId());
        AppHost.click(dialog, "返回");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1500, video.getCurrentPosition());
    }

    @Test
    public void fullScreenGoesOnFromTheSamePlaceWithTheExercisesAndHandsBackItsPosition() throws Exception {
        CustomVideoView video = playLesson();
        video.seekTo(500);
        AppHost.runUntil(() -> AppHost.texts(screen).contains("全屏"), 10000);
        AppHost.click(screen, "全屏");
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        FullScreenClass full = Robolectric.buildActivity(FullScreenClass.class, intent).setup().get();
        AppHost.prepare(full.videoView);
        assertEquals(500, full.videoView.getCurrentPosition());
        full.videoView.seekTo(1500);
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog().isShowing() && AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("B. Goodbye"), 10000);
        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "返回");
        AppHost.click(full.getWindow().getDecorView(), "退出全屏");
        assertTrue(full.isFinishing());
        shadowOf(main).receiveResult(intent, shadowOf(full).getResultCode(), shadowOf(full).getResultIntent());
        assertEquals(1500, video.getCurrentPosition());
    }
}
