package com.quaderel.gzyytbx.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.quaderel.gzyytbx.AppHost;
import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.StartTest;
import com.quaderel.gzyytbx.aliapi.Alifind;
import com.quaderel.gzyytbx.application.MainApp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Signing in again to find a purchase (系统设置 → 找回购买记录): with WeChat, a WeChat QR code or
 * Alipay. No account here has bought anything and neither WeChat nor Alipay can be reached, so the
 * learner stays without a purchase; a list of paid records is the test's own.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /** The sign-in dialog, with the way of signing in chosen. */
    static View signIn(MainActivity main, String way) throws Exception {
        ShadowDialog.getLatestDialog().dismiss();
        AppHost.drawer(main, "系统设置");
        View screen = main.getWindow().getDecorView();
        AppHost.runUntil(() -> AppHost.texts(screen).contains("找回购买记录"), 5000);
        AppHost.click(screen, "找回购买记录");
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog().isShowing(), 10000);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppHost.texts(dialog).contains("请用购买时的微信或支付宝账号登录，找回您的购买记录。"));
        AppHost.click(dialog, way);
        return dialog;
    }

    @Test
    public void weChatFindsNoPurchase() throws Exception {
        MainActivity main = StartTest.home();
        AppHost.click(signIn(main, "微信登录"), "登录");
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        AppHost.click(wx.getWindow().getDecorView(), "微信账号授权");
        assertEquals("未检测到微信，请先下载安装微信。", ShadowToast.getTextOfLatestToast());
        assertTrue(wx.loginButton.isEnabled()); // to try again once WeChat is there
        // WeChat's answer, had it been there: the server finds nothing bought with that account
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.state = MainApp.settings.authState;
        resp.code = "auth-code";
        wx.onResp(resp);
        AppHost.runUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("未找到"), 10000);
        assertEquals("未找到您的付费信息，请确认您选择的课本是否正确。", ShadowToast.getTextOfLatestToast());
        assertFalse(MainApp.session.purchased);
    }

    @Test
    public void aChosenPaidRecordSignsInAgainAsItsUserWithItsBook() throws Exception {
        MainActivity main = StartTest.home();
        // the records that finding a purchase would list: [paid, user id, book, book name, grade, expiry, device, gift days, note]
        main.onServerData(96, "", new JSONArray("[[1, 20001, 101, \"英语三年级上册\", \"三年级\", \"2099-12-31 00:00:00\", \"\", 0, \"\"]]"), "");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppHost.runUntil(() -> AppHost.texts(dialog).contains("20001"), 5000);
        AppHost.click(dialog, "20001");
        AppHost.click(dialog, "登录");
        MainActivity again = StartTest.follow();
        AppHost.runUntil(() -> AppHost.texts(again.getWindow().getDecorView()).contains("英语三年级上册（示例）"), 20000);
        assertEquals(20001, MainApp.settings.userId);
        assertEquals(101, MainApp.session.bookId);
    }

    @Test
    public void theQrCodeNeverSignsIn() throws Exception {
        MainActivity main = StartTest.home();
        View dialog = signIn(main, "微信登录");
        Dialog login = ShadowDialog.getLatestDialog();
        AppHost.click(dialog, "扫码登录");
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != login, 10000);
        Dialog qr = ShadowDialog.getLatestDialog();
        // WeChat's QR service is out of reach, so no code comes; the learner closes the dialog
        assertTrue(AppHost.texts(qr.getWindow().getDecorView()).contains("正在生成二维码..."));
        AppHost.click(qr.getWindow().getDecorView(), "关闭");
        assertFalse(qr.isShowing());
        assertSame(qr, ShadowDialog.getLatestDialog()); // no list of bought books follows
        assertFalse(MainApp.session.purchased);
    }

    @Test
    public void alipayFindsNoPurchase() throws Exception {
        MainActivity main = StartTest.home();
        AppHost.click(signIn(main, "支付宝登录"), "登录");
        Alifind ali = Robolectric.buildActivity(Alifind.class, shadowOf(main).getNextStartedActivity()).setup().get();
        AppHost.click(ali.getWindow().getDecorView(), "支付宝帐号授权");
        AppHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("未找到您的付费信息，请确认您选择的课本是否正确。", ShadowToast.getTextOfLatestToast());
        assertFalse(MainApp.session.purchased);
    }
}
