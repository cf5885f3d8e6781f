/*
 * Click handler that uses the home fragment's activity navigation controller to open the
 * dictionary destination; it ignores the clicked view.
 */
package com.quaderel.gzyytbx.columns;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class DictionaryClickListener implements View.OnClickListener {
    public final HomeFragment homeFragment;

    public DictionaryClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onClick(View v) {
        homeFragment.mainActivity.navController.navigate(R.id.id_dictionary);
    }
}
