package com.quaderel.gzyytbx.columns.phonetic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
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

    static int mark(ListView options, int row) {
        return shadowOf(((ImageView) options.getChildAt(row).findViewById(R.id.ivSelect)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aSoundIsLearntPractisedAndSaidFast() throws Exception {
        MainActivity main = StartTest.home();
        View screen = main.getWindow().getDecorView();
        AppHost.column(main, "国际音标");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("/æ/"), 10000);
        AppHost.click(screen, "/æ/");
        // the sound's own row: its tip and its words
        AppHost.runUntil(() -> AppHost.texts(screen).contains("•嘴巴张大，舌尖抵下齿。"), 10000);
        assertTrue(AppHost.texts(screen).containsAll(java.util.List.of("cat", "猫")));
        // one example, so one example row with its speaker
        assertTrue(screen.findViewById(R.id.emp_iv1).isShown());
        assertFalse(screen.findViewById(R.id.emp_iv2).isShown() || screen.findViewById(R.id.emp_iv3).isShown());
        next(main, "继续", R.id.id_phoneticread);
        next(main, "继续", R.id.id_phoneticfollow);
        next(main, "继续", R.id.id_phoneticexercise);
        AppHost.runUntil(() -> AppHost.texts(screen).contains("cut"), 5000);
        AppHost.click(screen, "cut");
        // once answered, each option shows its phonetic symbols
        AppHost.runUntil(() -> AppHost.texts(screen).contains("/kæt/"), 2000);
        assertTrue(AppHost.texts(screen).contains("/kʌt/"));
        // the option taken is marked wrong, the right one right
        ListView options = screen.findViewById(R.id.lvSelectItems);
        assertEquals(R.drawable.word_correct, mark(options, 0));
        assertEquals(R.drawable.word_error, mark(options, 1));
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
