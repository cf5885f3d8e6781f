/*
 * Routes a checkbox's checked-state change to one of three dialogs, chosen by the integer type
 * passed in at construction. Type 0 acts on a RoleSelectDialog's rows, while types 1 and 2 copy
 * the new state into the continueReading flag of a pattern or video settings dialog.
 */
package com.quaderel.gzyytbx.columns.diandu;

import android.view.View;
import android.widget.CompoundButton;

import com.quaderel.gzyytbx.columns.pattern.PatternSettingsDialog;
import com.quaderel.gzyytbx.columns.video.VideoSettingsDialog;

/**
 * The parent is stored as Object and cast inside each case, so the caller must pass the dialog
 * type that matches the type code or the cast throws.
 */
public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener {
	public final int type;
	public final Object parent;
	
	public CheckedChangeDispatcher(int type, Object parent){
		this.type=type;
		this.parent = parent;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
		switch (type) {
			case 0: // 角色选择对话框中的“全选”
				// Checking select-all clears every row's useCache flag, so no single role stays
				// chosen. Unchecking leaves the rows unchanged.
				if (checked) {
					RoleSelectDialog dialog = (RoleSelectDialog) parent;
					for (int i = 0; i < dialog.roleItems.size(); i++) {
						dialog.roleItems.get(i).useCache = false;
					}
					dialog.adapter.notifyDataSetChanged();
				}
				break;
			// Types 1 and 2 copy the checked state as is, so checking sets continueReading to true
			// and unchecking sets it to false; any type other than 0, 1 or 2 does nothing.
			case 1:
				((PatternSettingsDialog)parent).continueReading = checked;
				break;
			case 2:
				((VideoSettingsDialog)parent).continueReading = checked;
				break;
		}
	}
}
