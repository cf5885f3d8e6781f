package com.quaderel.gzyytbx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The start, as the README runs it: the launcher on a first run shows the agreement; once agreed it
 * signs in with the stand-in server and goes on, through the advert, to MainActivity, where the
 * learner chooses the sample book and comes back to the home screen with its columns. Prints the
 * texts on screen and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    static final String BOOK = "英语三年级上册（示例）";

    /** Runs the activities that the app starts, as a device would, until MainActivity is up. */
    public static MainActivity follow() throws Exception {
        Activity current = null;
        while (!(current instanceof MainActivity)) {
            final Intent[] next = new Intent[1];
            AppHost.runUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 20000);
            current = Robolectric.buildActivity(
                    Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0])
                    .setup().get();
            System.out.println("== started " + current.getClass().getSimpleName());
            if (current instanceof Advert && ((Advert) current).skipText.getVisibility() == View.VISIBLE) {
                ((Advert) current).skipText.performClick(); // the learner skips the sign-in's advert
            }
        }
        return (MainActivity) current;
    }

    /** The first run: agreement, sign-in, the book chosen; returns MainActivity on the home screen. */
    public static MainActivity start() throws Exception {
        AppHost.startServer();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertNotNull("the agreement shows on a first run", agreement);
        print("SplashActivity", AppHost.texts(agreement.getWindow().getDecorView()));
        agreement.findViewById(R.id.btAgree).performClick();
        MainActivity main = follow();
        View screen = main.getWindow().getDecorView();
        AppHost.runUntil(() -> AppHost.texts(screen).contains("选择课本"), 20000);
        print("MainActivity", AppHost.texts(screen));
        AppHost.click(screen, "选择课本");
        AppHost.runUntil(() -> AppHost.texts(screen).contains(BOOK), 20000);
        print("selectBook", AppHost.texts(screen));
        AppHost.click(screen, BOOK);
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog().isShowing(), 5000);
        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        return follow();
    }

    /**
     * A returning learner (agreed before, the sample book chosen): the launcher signs in and goes on
     * to the home screen with the book's columns. Returns MainActivity once they show.
     */
    public static MainActivity home() throws Exception {
        AppHost.startServer();
        RuntimeEnvironment.getApplication().getSharedPreferences("WSGZYYTBXFiles", 0).edit()
                .putBoolean("PolicyAgreed", true).putInt("CurBook", 101).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = follow();
        View screen = main.getWindow().getDecorView();
        AppHost.runUntil(() -> AppHost.texts(screen).contains(BOOK), 20000);
        return main;
    }

    public static void print(String title, List<String> texts) {
        System.out.println("== " + title + ": " + String.join(" | ", texts));
    }

    @Test
    public void splashLeadsToTheHomeScreen() throws Exception {
        MainActivity main = start();
        assertEquals(R.id.id_home, main.navController.getCurrentDestination().getId());
        View screen = main.getWindow().getDecorView();
        AppHost.runUntil(() -> AppHost.texts(screen).contains(BOOK), 20000);
        List<String> texts = AppHost.texts(screen);
        print("MainActivity", texts);
        System.out.println("== PNG: " + AppHost.png(main, "start"));
        assertTrue(texts.size() > 3);
        // the feedback sounds that the screens play are in the files folder
        for (String sound : new String[]{"click", "wrong", "right", "sucess", "fail"})
            assertTrue(sound, new java.io.File(com.quaderel.gzyytbx.application.MainApp.filesDirPath, sound + ".mp3").length() > 0);
    }
}
