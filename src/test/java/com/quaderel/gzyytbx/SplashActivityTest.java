package com.quaderel.gzyytbx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The splash's rules: a returning learner is not asked to agree again; a newer version on the server is offered. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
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
        SplashActivity splash = returning();
        next(); // the stand-in's own reply names no newer version
        splash.onServerData(91, "OK", new JSONArray("[10001,10001,101,\"英语三年级上册（示例）\",0,\"\",999999,\"update.apk\",2,2,2,2,1,1,1,1,1]"), "");
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(update.getWindow().getDecorView()).contains("发现新版本，是否现在更新？"));
        AppHost.click(update.getWindow().getDecorView(), "取消");
        assertEquals(Advert.class.getName(), next().getComponent().getClassName());
    }
}
