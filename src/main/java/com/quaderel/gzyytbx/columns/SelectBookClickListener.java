package com.quaderel.gzyytbx.columns;

import android.view.View;
import android.widget.Toast;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;

public final class SelectBookClickListener implements View.OnClickListener {
    public final HomeFragment homeFragment;

    public SelectBookClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onClick(View v) {
        // A user id of zero or less means the user settings are gone, so the app shows a warning and
        // exits instead of opening book selection.
        if (MainApp.settings.userId > 0) {
            homeFragment.mainActivity.navController.navigate(R.id.id_selectBook);
        } else {
            Toast.makeText(homeFragment.mainActivity, "用户信息丢失，请重新打开App。", Toast.LENGTH_LONG).show();
            MainApp.exitApp();
        }
    }
}
