package com.quaderel.gzyytbx.columns.pindu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * 自然拼读 (phonics): a sound's words, each with its video, from the home screen's
 * column.
 */
@RunWith(RobolectricTestRunner.class)
public class PinduColumnTest {
    static MainActivity openShortA() throws Exception {
        MainActivity main = StartTest.home();
        View screen = main.getWindow().getDecorView();
        AppHost.column(main, "自然拼读");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("短元音 a"), 10000);
        AppHost.click(screen, "短元音 a");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("map"), 10000);
        return main;
    }

    @Test
    public void aSoundOpensWithItsFirstWordsVideo() throws Exception {
        MainActivity main = openShortA();
        VideoView video = main.findViewById(R.id.video_view);
        assertEquals("cat", ((android.widget.TextView) main.findViewById(R.id.tt_tv)).getText().toString());
        assertTrue(shadowOf(video).getVideoPath(), shadowOf(video).getVideoPath().contains("v_1.mp4"));
        AppHost.click(main.getWindow().getDecorView(), "bag");
        assertTrue(shadowOf(video).getVideoPath().contains("v_2.mp4"));
    }

    @Test
    public void wordsFromTheFourthOnAskForTheFullVersion() throws Exception {
        MainActivity main = openShortA();
        AppHost.click(main.getWindow().getDecorView(), "map");
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("cat", ((android.widget.TextView) main.findViewById(R.id.tt_tv)).getText().toString());
    }
}
