package com.quaderel.gzyytbx.columns;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.quaderel.gzyytbx.AppHost;
import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The dictionary: a word of the book comes with its own entry (and may go into the word book);
 * another word is looked up through the translator.
 */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {
    @Test
    public void looksUpABookWordAndAnotherWord() throws Exception {
        MainActivity main = StartTest.home();
        View screen = main.getWindow().getDecorView();
        AppHost.click(screen, "词典");
        AppHost.runUntil(() -> screen.findViewById(R.id.btQuery) != null, 3000);

        ((EditText) screen.findViewById(R.id.edInput)).setText("hello");
        AppHost.click(screen, "查询");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("int. 你好"), 5000);
        assertTrue(AppHost.texts(screen).contains("Hello, Sarah."));
        assertTrue(AppHost.texts(screen).contains("加入单词本"));

        ((EditText) screen.findViewById(R.id.edInput)).setText("pen");
        AppHost.click(screen, "查询");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("This is a pen."), 5000);
        assertTrue(AppHost.texts(screen).contains("n. 钢笔"));
        assertFalse(AppHost.texts(screen).contains("加入单词本"));
    }
}
