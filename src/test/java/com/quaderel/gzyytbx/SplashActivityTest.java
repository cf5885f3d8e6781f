package com.quaderel.gzyytbx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.HomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * The splash's rules: a returning learner is not asked to agree again; a newer version on the
 * server is offered, and downloaded when accepted; the sign-in's advert shows before the home
 * screen and on its banner.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @After
    public void noUpdate() {
        AppHost.server.version = Long.parseLong(MainApp.appId);
        MainApp.updateInfo = null;
    }

    /** The server names a newer version than the app's: a returning learner's start offers it. */
    static SplashActivity offered() throws Exception {
        AppHost.startServer();
        AppHost.server.version = Long.parseLong(MainApp.appId) + 1;
        SplashActivity splash = returning();
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null, 10000);
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本，是否现在更新？"));
        return splash;
    }

    static SplashActivity returning() throws Exception {
        AppHost.startServer();
        RuntimeEnvironment.getApplication().getSharedPreferences("WSGZYYTBXFiles", 0).edit()
                .putBoolean("PolicyAgreed", true).commit();
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    static Intent next() throws Exception {
        Intent[] next = new Intent[1];
        AppHost.runUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
        return next[0];
    }

    @Test
    public void returningLearnerSignsInWithoutTheAgreement() throws Exception {
        returning();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Advert.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void newerVersionIsOfferedAndMayBeDeclined() throws Exception {
        offered();
        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        assertEquals(Advert.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void anAcceptedUpdateIsDownloadedFromTheServerThenInstalled() throws Exception {
        SplashActivity splash = offered();
        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "更新");
        // the system's download manager fetches what the app asks for, then says it is done
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf((DownloadManager) splash.getSystemService(Context.DOWNLOAD_SERVICE))
                .getRequest(splash.downloader.downloadId));
        byte[] file;
        try (InputStream in = new URL(request.getUri().toString()).openStream()) { file = in.readAllBytes(); }
        Files.write(new File(request.getDestination().getPath()).toPath(), file);
        request.setTotalSize(file.length);
        request.setBytesSoFar(file.length);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        splash.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, splash.downloader.downloadId));
        AppHost.runUntil(() -> "进度：100%".contentEquals(splash.progressText.getText()), 5000);
        assertTrue(new String(file, "UTF-8").startsWith("Stand-in update package"));
        // installing asks first for the right to install packages
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(splash).getNextStartedActivity().getAction());
    }

    @Test
    public void theSignInsAdvertShowsBeforeTheHomeScreenAndOnItsBanner() throws Exception {
        returning();
        Advert advert = Robolectric.buildActivity(Advert.class, next()).setup().get();
        assertNotNull(advert.adView.getDrawable());
        AppHost.click(advert.getWindow().getDecorView(), "5  跳过广告");
        MainActivity main = StartTest.follow();
        HomeFragment home = (HomeFragment) main.homeState;
        assertEquals(1, home.bannerViews.size());
        ((View) home.bannerViews.get(0)).performClick(); // its app, in the app market
        assertEquals(R.id.id_AppMarket, main.navController.getCurrentDestination().getId());
        AppHost.runUntil(() -> AppHost.texts(main.getWindow().getDecorView()).contains("示例单词应用"), 10000);
    }
}
