package com.quaderel.gzyytbx.columns.rhyme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quaderel.gzyytbx.AppHost;
import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.StartTest;
import com.quaderel.gzyytbx.utilitis.CustomVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 经典童谣 (the rhyme book, 137): its units, a unit's rhymes, one rhyme playing with its lines,
 * from the home screen's column.
 */
@RunWith(RobolectricTestRunner.class)
public class RhymeColumnTest {
    @Test
    public void aRhymePlaysAndALineTappedSeeksToIt() throws Exception {
        MainActivity main = StartTest.home();
        View screen = main.getWindow().getDecorView();
        AppHost.column(main, "经典童谣");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("Rhyme 1"), 10000);
        AppHost.click(screen, "Rhyme 1");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("Rhyme: Cat"), 10000);
        AppHost.click(screen, "Rhyme: Cat");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("How are you?"), 10000);
        assertEquals(R.id.id_rhymemain, main.navController.getCurrentDestination().getId());
        CustomVideoView video = screen.findViewById(R.id.vvVideo);
        assertTrue(video.path, video.path.startsWith("http://127.0.0.1:") && video.path.contains("v_1.mp4"));
        AppHost.prepare(video);
        assertTrue(AppHost.texts(screen).toString(), AppHost.texts(screen).contains("0:02.000"));
        AppHost.click(screen, "How are you?");
        assertEquals(1000, video.getCurrentPosition());
    }
}
