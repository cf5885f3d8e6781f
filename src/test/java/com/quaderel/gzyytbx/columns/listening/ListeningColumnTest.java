package com.quaderel.gzyytbx.columns.listening;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quaderel.gzyytbx.AppHost;
import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 听力练习: three items answered (two right), the score shown, stored by the server and shown again from it. */
@RunWith(RobolectricTestRunner.class)
public class ListeningColumnTest {
    @Test
    public void answersAreScoredStoredAndShownAgain() throws Exception {
        MainActivity main = StartTest.home();
        View screen = main.getWindow().getDecorView();
        AppHost.column(main, "听力练习");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("Unit 1 听力"), 10000);
        AppHost.click(screen, "Unit 1 听力");
        AppHost.runUntil(() -> main.findViewById(R.id.btStart) != null && main.findViewById(R.id.btStart).isEnabled(), 10000);
        assertTrue(AppHost.texts(screen).contains("        本次测验共3题。"));
        AppHost.click(screen, "开始练习");
        for (String answer : new String[]{"A. Hello! I'm Sarah.", "A. I have an apple.", "B. This is my dog."}) {
            AppHost.runUntil(() -> AppHost.texts(screen).contains(answer), 10000);
            AppHost.touch(screen, answer);
            AppHost.click(screen, "下一题");
        }
        AppHost.runUntil(() -> AppHost.texts(screen).contains("测验成绩单"), 10000);
        assertTrue(AppHost.texts(screen).contains("66.7"));
        AppHost.click(screen, "返回");
        AppHost.runUntil(() -> main.findViewById(R.id.btCheck) != null && main.findViewById(R.id.btCheck).isEnabled(), 10000);
        AppHost.click(screen, "查看结果");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("测验成绩单"), 10000);
        assertTrue(AppHost.texts(screen).contains("66.7"));
    }
}
