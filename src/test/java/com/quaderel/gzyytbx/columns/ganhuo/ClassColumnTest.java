package com.quaderel.gzyytbx.columns.ganhuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * 干货课堂: a unit's lessons, an audio lesson showing its slides and a video lesson in full
 * screen, each lesson's exercise popping up when the lesson reaches it, from the home screen's
 * column.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassColumnTest {
    MainActivity main;
    View screen;

    void openLesson(String lesson) throws Exception {
        main = StartTest.home();
        screen = main.getWindow().getDecorView();
        AppHost.column(main, "干货课堂");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("Unit 1"), 10000);
        AppHost.click(screen, "Unit 1");
        AppHost.runUntil(() -> AppHost.texts(screen).contains(lesson), 10000);
        AppHost.click(screen, lesson);
        AppHost.runUntil(() -> main.navController.getCurrentDestination().getId() == R.id.id_classmain, 10000);
    }

    CustomVideoView playLesson() throws Exception {
        openLesson("Unit 1 讲解");
        CustomVideoView video = screen.findViewById(R.id.vvVideo);
        AppHost.runUntil(() -> video.path != null, 10000);
        AppHost.prepare(video);
        return video;
    }

    /** The width of the picture a view shows: slide 1 is 64 pixels wide, slide 2 is 32. */
    static int shown(ImageView view) {
        return view.getDrawable() == null ? 0 : ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    /** An audio lesson: its slides show in turn (at 0 and 1 s), its exercise at 1 s; ◀ on the last slide goes back to the one before. */
    @Test
    public void anAudioLessonShowsItsSlidesAndExerciseInTurn() throws Exception {
        openLesson("Unit 1 听讲");
        ImageView slide = screen.findViewById(R.id.ivSlide);
        AppHost.runUntil(() -> shown(slide) == 64, 10000);
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog().isShowing() && AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("B. Goodbye"), 10000);
        assertEquals(32, shown(slide));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppHost.texts(dialog).contains("_____! I'm Sarah."));
        AppHost.touch(dialog, "A. Hello");
        TextView chosen = (TextView) ((ViewGroup) dialog.findViewById(R.id.llItems)).getChildAt(0);
        assertEquals(R.drawable.ic_right, shadowOf(chosen.getCompoundDrawables()[0]).getCreatedFromResId());
        AppHost.click(dialog, "返回");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        screen.findViewById(R.id.ibtPrevious).performClick();
        assertEquals(64, shown(slide));
        MediaPlayer audio = ((classMain) AppHost.screen(main)).audioPlayer;
        AppHost.runUntil(() -> audio.getCurrentPosition() < 1000, 5000); // the sound goes back to it too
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
