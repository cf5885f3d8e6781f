package com.quaderel.gzyytbx.columns.tingxie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.quaderel.gzyytbx.AppHost;
import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 听写助手: a unit, then one of the four kinds of dictation that its dialog offers (words of level 1). */
@RunWith(RobolectricTestRunner.class)
public class DictationColumnTest {
    static MainActivity open(String kind, String shown) throws Exception {
        MainActivity main = StartTest.home();
        View screen = main.getWindow().getDecorView();
        AppHost.column(main, "听写助手");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("Hello!"), 10000);
        AppHost.click(screen, "Hello!");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppHost.click(dialog, "一级");
        AppHost.click(dialog, kind);
        AppHost.runUntil(() -> AppHost.texts(screen).contains(shown), 10000);
        return main;
    }

    static void play(MainActivity main, String button) throws Exception {
        View screen = main.getWindow().getDecorView();
        AppHost.click(screen, button);
        AppHost.runUntil(() -> AppHost.texts(screen).contains("暂停"), 10000);
    }

    @Test
    public void wordOnlineTakesTheSpelledWordAndGoesOn() throws Exception {
        MainActivity main = open("单词听写（在线）", "int. 你好");
        View screen = main.getWindow().getDecorView();
        play(main, "开始");
        // the keys hold decoys besides the word's letters: one typed last is marked wrong, then mended
        View keys = main.findViewById(R.id.llLetters);
        String decoy = AppHost.texts(keys).stream().filter(k -> !"helo".contains(k)).findFirst().get();
        for (String key : new String[]{"h", "e", "l", "l", decoy}) AppHost.touch(keys, key);
        AppHost.touch(screen, "确定");
        Spanned typed = (Spanned) ((TextView) main.findViewById(R.id.tvWorden)).getText();
        ForegroundColorSpan[] spans = typed.getSpans(0, typed.length(), ForegroundColorSpan.class);
        assertEquals(5, spans.length);
        for (ForegroundColorSpan span : spans)
            assertEquals(typed.getSpanStart(span) == 8 ? Color.RED : Color.GREEN, span.getForegroundColor());
        AppHost.touch(screen, "删除");
        AppHost.touch(keys, "o");
        AppHost.touch(screen, "确定");
        assertEquals("h e l l o ", ((TextView) main.findViewById(R.id.tvWorden)).getText().toString());
        AppHost.runUntil(() -> AppHost.texts(screen).contains("p"), 5000); // apple's letters
    }

    @Test
    public void wordPaperReadsTheWordsInTurn() throws Exception {
        MainActivity main = open("单词听写（纸笔）", "hello");
        play(main, "播放");
        View screen = main.getWindow().getDecorView();
        AppHost.runUntil(() -> AppHost.texts(screen).contains("apple"), 10000);
    }

    @Test
    public void textOnlineMarksEachTypedLetter() throws Exception {
        MainActivity main = open("文句听写（在线）", "你好！我是萨拉。");
        View screen = main.getWindow().getDecorView();
        play(main, "播放");
        for (char c : "Hallo! I'm Sarah.".toCharArray()) AppHost.touch(screen, String.valueOf(c));
        AppHost.touch(screen, "确定");
        Spanned typed = (Spanned) ((TextView) main.findViewById(R.id.tvWorden)).getText();
        ForegroundColorSpan[] spans = typed.getSpans(0, typed.length(), ForegroundColorSpan.class);
        assertEquals(17, spans.length);
        for (ForegroundColorSpan span : spans)
            assertEquals(typed.getSpanStart(span) == 1 ? Color.RED : Color.GREEN, span.getForegroundColor());
    }

    @Test
    public void textPaperPlaysTheSentences() throws Exception {
        MainActivity main = open("文句听写（纸笔）", "Hello! I'm Sarah.");
        assertTrue(AppHost.texts(main.getWindow().getDecorView()).contains("你好！我是萨拉。"));
        play(main, "播放");
    }
}
