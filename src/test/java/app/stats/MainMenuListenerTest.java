package app.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.quaderel.gzyytbx.AppHost;
import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The drawer menu opens each of its screens, which show what the stand-in server sends them; the
 * toolbar's item opens the purchase screen for an unpaid learner.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuListenerTest {
    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        MainActivity main = StartTest.home();
        View screen = main.getWindow().getDecorView();
        Object[][] items = {{"激活使用", R.id.id_goBuy, "付费购买"}, {"选择课本", R.id.id_selectBook, "人教版PEP"},
                {"系统设置", R.id.id_sysinfo, "声音设置"}, {"联系我们", R.id.id_contactus, "service@example.com"},
                {"产品信息", R.id.id_productinfo, "版本：1.0.12(10001200)"}, {"应用市场", R.id.id_AppMarket, "示例单词应用"}};
        for (Object[] item : items) {
            main.drawerLayout.openDrawer(GravityCompat.START, false);
            AppHost.runUntil(() -> true, 200);
            AppHost.click(main.navView, (String) item[0]);
            AppHost.runUntil(() -> AppHost.texts(screen).contains(item[2]), 5000);
            assertEquals((String) item[0], (int) item[1], main.navController.getCurrentDestination().getId());
        }
    }

    @Test
    public void toolbarItemOpensPurchaseForAnUnpaidLearner() throws Exception {
        MainActivity main = StartTest.home();
        View screen = main.getWindow().getDecorView();
        AppHost.click(screen, "购买");
        AppHost.runUntil(() -> AppHost.texts(screen).contains("付费购买"), 3000);
        assertEquals(R.id.id_goBuy, main.navController.getCurrentDestination().getId());
    }
}
