/*
 * Click handler that plays the click sound, resets the session's current unit to its first unit
 * and then navigates to the word book destination.
 */
package com.quaderel.gzyytbx.columns;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;

public final class WordBookClickListener implements View.OnClickListener {
    public final HomeFragment homeFragment;

    public WordBookClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onClick(View v) {

        homeFragment.mainActivity.playClickSound();
        // The reset comes before navigation, so the unit is already set when navigate is called.
        MainApp.session.currentUnit=MainApp.session.firstUnit;
        homeFragment.mainActivity.navController.navigate(R.id.id_wordbook);
    }
}
