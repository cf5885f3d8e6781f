package app.stats;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;

import com.google.android.material.navigation.NavigationView;
import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;

import app.login.dialog.LoginCallback;

/**
 * The drawer menu, the toolbar's menu item, and the end of a WeChat QR sign-in started from
 * MainActivity.
 */
public final class MainMenuListener implements NavigationView.OnNavigationItemSelectedListener,
        Toolbar.OnMenuItemClickListener, LoginCallback {

    public final MainActivity activity;

    public MainMenuListener(final MainActivity activity){this.activity = activity;}

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        activity.playClickSound();
        int id = item.getItemId();
        if (id == R.id.nav_activate) {
            activity.navController.navigate(R.id.id_goBuy);
        } else if (id == R.id.nav_select_book) {
            activity.navController.navigate(R.id.id_selectBook);
        } else if (id == R.id.nav_system_settings) {
            activity.navController.navigate(R.id.id_sysinfo);
        } else if (id == R.id.nav_contact_us) {
            activity.navController.navigate(R.id.id_contactus);
        } else if (id == R.id.nav_product_info) {
            activity.navController.navigate(R.id.id_productinfo);
        } else if (id == R.id.nav_app_market) {
            activity.navController.navigate(R.id.id_AppMarket);
        }
        activity.drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * The item's title tells what it does (see MainActivity.updateBackMenuTitle): 购买 opens the
     * purchase screen, 退出 asks before exiting, 首页 goes home.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() != R.id.action_menu_back) return false;
        activity.playClickSound();
        if (!MainApp.adsDisabled && !MainApp.session.purchased) {
            activity.navController.navigate(R.id.id_goBuy);
        } else if ("HOME".equals(activity.homeState.title)) {
            activity.showExitDialog();
        } else {
            activity.navController.navigate(R.id.id_home);
        }
        return true;
    }

    /**
     * A granted WeChat authorisation looks up the accounts bought under it; the reply comes to
     * MainActivity as 96 and offers them in UserSelectDialog.
     */
    @Override
    public final void onLoginResult(OAuthErrCode errCode, String result) {
        if (errCode == OAuthErrCode.WechatAuth_Err_OK) {
            new HttpRequestTask(activity).queryWxPayByCode(String.valueOf(96), result);
        }
    }
}
