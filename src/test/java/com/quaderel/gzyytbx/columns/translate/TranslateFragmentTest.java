package com.quaderel.gzyytbx.columns.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.quaderel.gzyytbx.AppHost;
import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.data.GameState;
import app.translate.ui.ChatMessage;

/**
 * 翻译 on the home screen: a chat of what the learner says or types and its translation, through
 * the stand-in translator and speech service.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslateFragmentTest {

    static View open(MainActivity main) throws Exception {
        ShadowDialog.getLatestDialog().dismiss();
        View screen = main.getWindow().getDecorView();
        AppHost.click(screen, "翻译");
        AppHost.runUntil(() -> main.findViewById(R.id.edInput) != null, 10000);
        return screen;
    }

    /** Sends a text and returns the reply (the chat's last message) once it comes. */
    static ChatMessage send(MainActivity main, View screen, String text) throws Exception {
        int before = GameState.messages.size();
        ((EditText) main.findViewById(R.id.edInput)).setText(text);
        AppHost.click(screen, "发送");
        AppHost.runUntil(() -> GameState.messages.size() == before + 2, 10000);
        return (ChatMessage) GameState.messages.get(before + 1);
    }

    @Test
    public void englishIsTranslatedAndSpoken() throws Exception {
        MainActivity main = StartTest.home();
        View screen = open(main);
        ChatMessage reply = send(main, screen, "I like red.");
        assertEquals("我喜欢红色。", reply.content);
        // the English said is synthesized into a recording that the reply plays
        assertEquals(3, reply.status);
        assertTrue(new File(reply.path).length() > 0);
    }

    @Test
    public void chineseInputIsTranslatedIntoEnglish() throws Exception {
        MainActivity main = StartTest.home();
        assertEquals("hello", send(main, open(main), "你好").content);
    }

    @Test
    public void speechIsTranslatedAsFarAsTheStandInHears() throws Exception {
        MainActivity main = StartTest.home();
        View screen = open(main);
        main.findViewById(R.id.vInput).performClick(); // from typing to speaking
        shadowOf(main).grantPermissions("android.permission.RECORD_AUDIO");
        AppHost.voice();
        int before = GameState.messages.size();
        View say = main.findViewById(R.id.btSay);
        say.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        try { AppHost.runUntil(() -> false, 500); } catch (AssertionError held) { }
        say.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        AppHost.runUntil(() -> GameState.messages.size() == before + 2, 15000);
        assertEquals(1, ((ChatMessage) GameState.messages.get(before)).status); // the recording
        // the stand-in recognizer tells only how long the speech was
        assertTrue(((ChatMessage) GameState.messages.get(before + 1)).content.endsWith("秒语音）"));
    }

    @Test
    public void aPictureIsTakenFromTheAlbum() throws Exception {
        MainActivity main = StartTest.home();
        open(main);
        main.findViewById(R.id.vSend).performClick();
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppHost.texts(ask).contains("请上传图片"));
        shadowOf(main).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        AppHost.click(ask, "相册");
        AppHost.runUntil(() -> true, 100);
        // the album (and then a crop app) would give the picture to translate; neither is here
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
    }
}
