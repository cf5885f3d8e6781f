package com.quaderel.gzyytbx.columns.diandu;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quaderel.gzyytbx.AppHost;
import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 课文点读: a unit's sections, and a section's dialogue played sentence by sentence, from the
 * home screen's column.
 */
@RunWith(RobolectricTestRunner.class)
public class DianduColumnTest {
    @Test
    public void aSectionPlaysItsDialogueSentenceBySentence() throws Exception {
        MainActivity main = StartTest.home();
        View screen = main.getWindow().getDecorView();
        AppHost.column(main, "课文点读");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("Unit 1 Hello!"), 10000);
        AppHost.click(screen, "Unit 1 Hello!");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("A 部分（第2-3页）"), 10000);
        AppHost.click(screen, "Section A");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("Hello! I'm Sarah."), 10000);
        assertTrue(AppHost.texts(screen).contains("暂停"));
        AppHost.runUntil(() -> AppHost.texts(screen).contains("I have an apple."), 10000);
        AppHost.runUntil(() -> AppHost.texts(screen).contains("播放"), 10000);
    }
}
