/*
 * On click, plays the activity's click sound first and then navigates to the game home destination
 * through the shared navigation controller.
 */
package com.quaderel.gzyytbx.columns;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class GameHomeClickListener implements View.OnClickListener {
	public final HomeFragment owner;
	
	public GameHomeClickListener(HomeFragment host) {
		owner = host;
	}
	@Override
	public void onClick(View v) {
		owner.mainActivity.playClickSound();
		owner.mainActivity.navController.navigate(R.id.id_gamehome);
	}
}
