package com.quaderel.gzyytbx.login;

import static org.junit.Assert.assertEquals;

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
import org.robolectric.shadows.ShadowToast;

/** 联系我们 in the drawer: the service code that the learner asks for is refused by the server. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

    @Test
    public void theServiceCodeIsRefused() throws Exception {
        MainActivity main = StartTest.home();
        ShadowDialog.getLatestDialog().dismiss();
        AppHost.drawer(main, "联系我们");
        View screen = main.getWindow().getDecorView();
        AppHost.runUntil(() -> AppHost.texts(screen).contains("客服"), 5000);
        AppHost.click(screen, "客服");
        AppHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("服务码无效。", ShadowToast.getTextOfLatestToast());
        TextView code = main.findViewById(R.id.tvService);
        assertEquals(0, code.getTag());
    }
}
