package com.quaderel.gzyytbx.columns.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.quaderel.gzyytbx.AppHost;
import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 学霸笔记: a unit's one note opens at once; the next unit's notes are locked and offer the purchase. */
@RunWith(RobolectricTestRunner.class)
public class NotesColumnTest {
    @Test
    public void opensTheUnitsNoteAndTheLockedNextUnitAsksToBuy() throws Exception {
        MainActivity main = StartTest.home();
        View screen = main.getWindow().getDecorView();
        AppHost.column(main, "学霸笔记");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("Unit 1 Hello!"), 10000);
        AppHost.click(screen, "Unit 1 Hello!");
        AppHost.runUntil(() -> main.navController.getCurrentDestination().getId() == R.id.id_notesmain, 10000);
        assertEquals("打招呼", ((TextView) main.findViewById(R.id.tvTitle)).getText().toString());
        WebView web = main.findViewById(R.id.wvText);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("Hello! 用于见面打招呼。"));
        AppHost.click(screen, "下一单元笔记");
        assertEquals(R.id.id_notesmain, main.navController.getCurrentDestination().getId());
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("您尚未购买相应的学习内容。购买后，即可解锁所有内容。"));
    }
}
