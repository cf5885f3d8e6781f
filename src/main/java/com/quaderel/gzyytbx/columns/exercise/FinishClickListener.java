/*
 * Click handler that, on any click, navigates the given exerType1 fragment's activity to the
 * id_exerfinish destination.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class FinishClickListener implements View.OnClickListener {
	public final exerType1 fragment;

	public FinishClickListener(exerType1 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.mainActivity.navController.navigate(R.id.id_exerfinish);
	}
}
