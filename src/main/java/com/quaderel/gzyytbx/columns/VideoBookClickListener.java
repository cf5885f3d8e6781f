package com.quaderel.gzyytbx.columns;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;

/**
 * Opens the favourite videos (the session's secondUnit, -200) or the video search (thirdUnit,
 * -300) from the home screen, as WordBookClickListener opens the word book.
 */
public final class VideoBookClickListener implements View.OnClickListener {
    public final HomeFragment homeFragment;
    public final int destination;

    public VideoBookClickListener(HomeFragment homeFragment, int destination) {
        this.homeFragment = homeFragment;
        this.destination = destination;
    }

    @Override
    public void onClick(View v) {
        homeFragment.mainActivity.playClickSound();
        MainApp.session.currentUnit = destination == R.id.id_favoritelist ? MainApp.session.secondUnit : MainApp.session.thirdUnit;
        homeFragment.mainActivity.navController.navigate(destination);
    }
}
