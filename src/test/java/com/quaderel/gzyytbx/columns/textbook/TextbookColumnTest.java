package com.quaderel.gzyytbx.columns.textbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quaderel.gzyytbx.AppHost;
import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextbookColumnTest {
    @Test
    public void opensAUnitAndShowsItsSentences() throws Exception {
        MainActivity main = StartTest.home();
        View screen = main.getWindow().getDecorView();
        AppHost.click(screen, "课文详解");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("Unit 1 Hello!"), 10000);
        StartTest.print("unit", AppHost.texts(screen));
        AppHost.click(screen, "Unit 1 Hello!");
        AppHost.runUntil(() -> main.navController.getCurrentDestination().getId() == R.id.id_textbookmain, 10000);
        AppHost.runUntil(() -> AppHost.texts(screen).contains("Hello! I'm Sarah."), 10000);
        StartTest.print("main", AppHost.texts(screen));
    }
}
