package com.quaderel.gzyytbx.columns.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.quaderel.gzyytbx.AppHost;
import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 同步测验: a unit's exercises are answered, submitted and scored; the server keeps the unit's score. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseColumnTest {
    static boolean enabled(View screen, int id) {
        View v = screen.findViewById(id);
        return v != null && v.isEnabled();
    }

    /** From the home screen to the start screen of unit 1's exercises, loaded. */
    static MainActivity openUnit() throws Exception {
        MainActivity main = StartTest.home();
        View screen = main.getWindow().getDecorView();
        AppHost.column(main, "同步测验");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("Hello!"), 10000);
        AppHost.click(screen, "Hello!");
        AppHost.runUntil(() -> enabled(screen, R.id.btStart), 10000);
        return main;
    }

    @Test
    public void aRightAnswerIsScoredAndTheServerKeepsTheUnitScore() throws Exception {
        MainActivity main = openUnit();
        View screen = main.getWindow().getDecorView();
        screen.findViewById(R.id.btStart).performClick();
        AppHost.runUntil(() -> AppHost.texts(screen).contains("A. Hello"), 5000);
        AppHost.touch(screen, "A. Hello");
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < 13; i++) {
            seen.addAll(AppHost.texts(screen));
            screen.findViewById(R.id.btNxt).performClick();
            AppHost.runUntil(() -> true, 1000);
        }
        // each of the 13 types shows its exercise as its screen reads the row
        assertTrue(seen.containsAll(Arrays.asList("C. Thanks", "Listen and choose.", "_____.", "C. book", "hello ", "hello",
                "你好！我是萨拉。", ".", "根据提示填空。点击对应空格后填写，完成后点击确认按钮。", "听录音，补全句子。", "a____",
                "Sarah has a cat. The cat is orange.", "Hello! (1)_____ Sarah. I (2)_____ an apple.")));
        List<String> texts = AppHost.texts(screen);
        // one of the 13 right, without a hint: 5 of 65 points, 100 scale
        assertTrue(texts.contains("7.7") && texts.contains("7.7%"));
        AppHost.click(screen, "返回");
        AppHost.runUntil(() -> enabled(screen, R.id.btStart), 5000);
        screen.findViewById(R.id.ivBack).performClick();
        AppHost.runUntil(() -> AppHost.texts(screen).contains("得分：7.7"), 10000);
    }

    @Test
    public void aWrongAnswerAddedToTheMistakeBookIsListedThere() throws Exception {
        MainActivity main = openUnit();
        View screen = main.getWindow().getDecorView();
        screen.findViewById(R.id.btStart).performClick();
        AppHost.runUntil(() -> AppHost.texts(screen).contains("B. Goodbye"), 5000);
        AppHost.touch(screen, "B. Goodbye");
        AppHost.click(screen, "加入错题本");
        AppHost.runUntil(() -> "添加错题本成功。".equals(ShadowToast.getTextOfLatestToast()), 5000);
        screen.findViewById(R.id.btNxt).performClick();
        // the picture choice, added at the first tap, before it is answered
        AppHost.runUntil(() -> AppHost.texts(screen).contains("Listen and choose."), 5000);
        int toasts = ShadowToast.shownToastCount();
        AppHost.click(screen, "加入错题本");
        AppHost.runUntil(() -> ShadowToast.shownToastCount() > toasts && "添加错题本成功。".equals(ShadowToast.getTextOfLatestToast()), 5000);
        screen.findViewById(R.id.btNxt).performClick();
        for (int i = 0; i < 8 && main.navController.getCurrentDestination().getId() != R.id.id_home; i++) {
            AppHost.runUntil(() -> main.homeState.popupWindow == null, 5000);
            main.onSupportNavigateUp();
        }
        AppHost.runUntil(() -> AppHost.texts(screen).contains("练习本"), 5000);
        AppHost.click(screen, "练习本");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("    选择题1题；"), 10000);
        assertTrue(AppHost.texts(screen).containsAll(Arrays.asList("您的错题本共2题。其中：", "    选图题1题；")));
        screen.findViewById(R.id.btStart).performClick();
        AppHost.runUntil(() -> AppHost.texts(screen).contains("移出错题本"), 5000);
        // the answer given in the unit shows as wrong
        assertEquals(0, ((ImageView) screen.findViewById(R.id.ivIfdo)).getDrawable().getLevel());
    }
}
