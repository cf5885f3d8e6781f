package com.quaderel.gzyytbx.columns.phonetic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.VideoView;

import com.quaderel.gzyytbx.AppHost;
import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * 国际音标 (phonetics): a sound is learnt (跟我学), read (跟我读), followed and practised (练一练),
 * then said fast, from the home screen's column.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneticColumnTest {
    static void next(MainActivity main, String button, int destination) throws Exception {
        AppHost.click(main.getWindow().getDecorView(), button);
        AppHost.runUntil(() -> main.navController.getCurrentDestination().getId() == destination, 5000);
    }

    @Test
    public void aSoundIsLearntPractisedAndSaidFast() throws Exception {
        MainActivity main = StartTest.home();
        View screen = main.getWindow().getDecorView();
        AppHost.column(main, "国际音标");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("元音1"), 10000);
        AppHost.click(screen, "元音1");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("•嘴巴张大，舌尖抵下齿。"), 10000);
        next(main, "继续", R.id.id_phoneticread);
        next(main, "继续", R.id.id_phoneticfollow);
        next(main, "继续", R.id.id_phoneticexercise);
        AppHost.runUntil(() -> AppHost.texts(screen).contains("cut"), 5000);
        AppHost.click(screen, "cut");
        // once answered, each option shows its phonetic symbols
        AppHost.runUntil(() -> AppHost.texts(screen).contains("/kæt/"), 2000);
        assertTrue(AppHost.texts(screen).contains("/kʌt/"));
        next(main, "继续", R.id.id_phoneticsayfast);
        assertTrue(AppHost.texts(screen).contains("A fat cat sat on a mat."));
        next(main, "回到主页", R.id.id_phonetichome);
    }

    @Test
    public void theIntroductionPlaysItsVideo() throws Exception {
        MainActivity main = StartTest.home();
        View screen = main.getWindow().getDecorView();
        AppHost.column(main, "国际音标");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("介绍"), 10000);
        next(main, "介绍", R.id.id_phoneticyulan);
        VideoView video = main.findViewById(R.id.video_view);
        assertTrue(shadowOf(video).getVideoPath(), shadowOf(video).getVideoPath().contains("v_1.mp4"));
        next(main, "继续", R.id.id_phonetichome);
    }
}
