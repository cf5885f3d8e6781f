package com.quaderel.gzyytbx.columns.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.quaderel.gzyytbx.AppHost;
import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.SplashActivity;
import com.quaderel.gzyytbx.StartTest;
import com.quaderel.gzyytbx.application.MainApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** 系统设置 in the drawer: clearing the cache or the personal data, the sound settings, the nickname and updates. */
@RunWith(RobolectricTestRunner.class)
public class SysInfoTest {

    static View settings(MainActivity main) throws Exception {
        ShadowDialog.getLatestDialog().dismiss();
        AppHost.drawer(main, "系统设置");
        View screen = main.getWindow().getDecorView();
        AppHost.runUntil(() -> main.navController.getCurrentDestination().getId() == R.id.id_sysinfo, 5000);
        return screen;
    }

    static SharedPreferences prefs(MainActivity main) {
        return main.getSharedPreferences("WSGZYYTBXFiles", 0);
    }

    @Test
    public void clearingTheCacheRemovesTheDownloadsButKeepsTheSettings() throws Exception {
        MainActivity main = StartTest.home();
        View screen = settings(main);
        File download = new File(MainApp.filesDirPath, "book101/img/page.png");
        assertTrue(download.getParentFile().mkdirs() | download.createNewFile());
        AppHost.click(screen, "清除缓存");
        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("缓存已清除。", ShadowToast.getTextOfLatestToast());
        assertFalse(download.exists());
        assertEquals(101, prefs(main).getInt("CurBook", 0));
    }

    @Test
    public void clearingThePersonalDataStartsAgainAsANewLearner() throws Exception {
        MainActivity main = StartTest.home();
        int user = MainApp.settings.userId;
        AppHost.click(settings(main), "清空个人信息");
        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(main.isFinishing());
        // back through the splash screen, which asks for the agreement again and signs in anew
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, next).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.btAgree).performClick();
        StartTest.follow();
        assertNotEquals(user, MainApp.settings.userId);
    }

    @Test
    public void aLocalUpdateWhenNoneIsOfferedTellsTheAppIsTheNewest() throws Exception {
        MainActivity main = StartTest.home();
        AppHost.click(settings(main), "检查更新");
        shadowOf(main.getApplication()).grantPermissions("android.permission.DOWNLOAD_WITHOUT_NOTIFICATION");
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick(); // 本地下载
        AppHost.runUntil(() -> "您使用的已是最新版本。".equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void soundSettingsAreKept() throws Exception {
        MainActivity main = StartTest.home();
        AppHost.click(settings(main), "声音设置");
        View screen = main.getWindow().getDecorView();
        AppHost.runUntil(() -> main.navController.getCurrentDestination().getId() == R.id.id_SoundSetting, 5000);
        boolean on = MainApp.settings.soundOn;
        AppHost.click(screen, "声音");
        assertEquals(!on, MainApp.settings.soundOn);
        assertEquals(!on, prefs(main).getBoolean("OpenAudio", on));
    }

    @Test
    public void theNicknameIsSaved() throws Exception {
        MainActivity main = StartTest.home();
        AppHost.click(settings(main), "设置昵称");
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ask.findViewById(R.id.editText1)).setText("小明");
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.runUntil(() -> true, 100);
        assertEquals("小明", prefs(main).getString("USER_NICK", ""));
    }
}
