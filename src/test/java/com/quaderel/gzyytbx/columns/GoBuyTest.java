package com.quaderel.gzyytbx.columns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quaderel.gzyytbx.AppHost;
import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.StartTest;
import com.quaderel.gzyytbx.aliapi.Alipayresult;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.qcode.Qcodepay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The purchase screen, reached from the dialog that offers 购买 to a learner who has not bought the
 * book. Every way to pay ends unpaid here (the stand-ins take no money), and the book stays locked.
 */
@RunWith(RobolectricTestRunner.class)
public class GoBuyTest {

    /** Home, then 购买 in the dialog: the purchase screen with the book's price from the server. */
    static View toBuy(MainActivity main) throws Exception {
        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "购买");
        View screen = main.getWindow().getDecorView();
        AppHost.runUntil(() -> AppHost.texts(screen).contains("￥19.90"), 10000);
        return screen;
    }

    /** Builds the activity that the app started last, as a device would. */
    static Activity next(Class<? extends Activity> type) throws Exception {
        final Intent[] next = new Intent[1];
        AppHost.runUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    @Test
    public void weChatPayShowsTheOrderUnpaid() throws Exception {
        MainActivity main = StartTest.home();
        View screen = toBuy(main);
        assertEquals(R.id.id_goBuy, main.navController.getCurrentDestination().getId());
        assertTrue(AppHost.texts(screen).contains("原价：30.00"));
        AppHost.click(screen, "微信支付");
        AppHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("示例服务不收款，订单未支付。", ShadowToast.getTextOfLatestToast());
        assertFalse(MainApp.session.purchased);
        assertEquals("购买", main.backMenuItem.getTitle().toString());
    }

    @Test
    public void alipayReportsTheFailureAndGoesBack() throws Exception {
        MainActivity main = StartTest.home();
        AppHost.click(toBuy(main), "支付宝支付");
        Activity result = next(Alipayresult.class);
        assertEquals("4000", result.getIntent().getStringExtra("RESULT"));
        assertTrue(AppHost.texts(result.getWindow().getDecorView()).contains("支付失败，正在返回。如未能返回请点击。"));
        // it returns through the advert to the home screen, where the book is still to be bought
        MainActivity again = StartTest.follow();
        assertFalse(MainApp.session.purchased);
        assertEquals("购买", again.backMenuItem.getTitle().toString());
    }

    @Test
    public void codePayStaysUnconfirmed() throws Exception {
        MainActivity main = StartTest.home();
        AppHost.click(toBuy(main), "扫码支付");
        Activity pay = next(Qcodepay.class);
        View screen = pay.getWindow().getDecorView();
        AppHost.runUntil(() -> AppHost.texts(screen).containsAll(java.util.Arrays.asList("微信扫码付款", "支付宝扫码付款")), 10000);
        AppHost.click(screen, "完成支付后请点击确认");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("支付出现问题，请稍后再试，点击返回。"), 10000);
        assertFalse(((Qcodepay) pay).paymentConfirmed);
        pay.onBackPressed();
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("支付尚未确认，仍然退出吗？"));
        assertFalse(MainApp.session.purchased);
    }
}
