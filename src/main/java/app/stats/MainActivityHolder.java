package app.stats;

import android.text.TextUtils;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.application.MainApp;

import java.util.Locale;

/**
 * Holds the activity for drawer callbacks and adds no state of its own.
 */
public final class MainActivityHolder extends DrawerLayout.SimpleDrawerListener {
    
    public final MainActivity activity;
    
    public MainActivityHolder(final MainActivity activity){this.activity = activity;}

    /**
     * Refreshes the account label each time the drawer opens: the nickname when ads are off for a
     * non-VIP user, otherwise the account IDs, as MainActivity sets it first.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        if (MainApp.adsDisabled && !MainApp.session.purchased) {
            String nick = activity.getApplicationContext().getSharedPreferences("WSGZYYTBXFiles", 0)
                    .getString("USER_NICK", "");
            if (TextUtils.isEmpty(nick)) {
                activity.userIdText.setText("您尚未设置昵称。");
            } else {
                activity.userIdText.setText("昵称：" + nick);
            }
        } else {
            // For example, user id 12 and book id 34 give "ID：E12-B34".
            activity.userIdText.setText(String.format(Locale.CHINESE, "ID：E%d-B%d",
                    MainApp.settings.userId, MainApp.session.bookId));
        }
    }
}
