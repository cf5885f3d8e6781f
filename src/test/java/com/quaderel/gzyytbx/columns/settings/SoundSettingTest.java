package com.quaderel.gzyytbx.columns.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.SeekBar;

import androidx.core.view.GravityCompat;

import com.quaderel.gzyytbx.AppHost;
import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.StartTest;
import com.quaderel.gzyytbx.application.MainApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sound settings, from 系统设置: a switch and a bar change the settings and are kept in the preferences. */
@RunWith(RobolectricTestRunner.class)
public class SoundSettingTest {
    @Test
    public void turnsSoundOffAndSetsTheRepeats() throws Exception {
        MainActivity main = StartTest.home();
        View screen = main.getWindow().getDecorView();
        main.drawerLayout.openDrawer(GravityCompat.START, false);
        AppHost.runUntil(() -> true, 200);
        AppHost.click(main.navView, "系统设置");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("声音设置"), 3000);
        AppHost.click(screen, "声音设置");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("字母发音"), 3000);

        AppHost.click(screen, "声音");
        ((SeekBar) screen.findViewById(R.id.sbRepeat)).setProgress(2);
        SharedPreferences pref = main.getSharedPreferences("WSGZYYTBXFiles", 0);
        assertFalse(MainApp.settings.soundOn);
        assertFalse(pref.getBoolean("OpenAudio", true));
        assertTrue(AppHost.texts(screen).contains("重复次数：3次"));
        assertEquals(3, pref.getInt("AutoNextRepeat", 0));
    }
}
