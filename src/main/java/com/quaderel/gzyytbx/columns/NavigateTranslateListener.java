/*
 * On click, navigates to the translate destination through the host fragment's activity navigation
 * controller, without playing the click sound.
 */
package com.quaderel.gzyytbx.columns;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class NavigateTranslateListener implements View.OnClickListener {
	public final HomeFragment owner;
	
	public NavigateTranslateListener(HomeFragment host) {
		owner = host;
	}
	
	@Override
	public void onClick(View v) {
		owner.mainActivity.navController.navigate(R.id.id_translate);
	}
}
