package com.quaderel.gzyytbx.columns.diandu;

import android.view.View;
import android.widget.CompoundButton;

import com.google.android.material.chip.ChipGroup;
import com.quaderel.gzyytbx.columns.pattern.PatternSettingsDialog;
import com.quaderel.gzyytbx.columns.video.VideoSettingsDialog;

/**
 * One listener for several check boxes. type selects the branch, and parent must be of the
 * matching class, or the cast throws ClassCastException.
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
				// Checking select-all clears every row's deleted flag, so no single role stays
				// chosen. Unchecking leaves the rows unchanged.
				if (checked) {
					RoleSelectDialog dialog = (RoleSelectDialog) parent;
					for (int i = 0; i < dialog.roleItems.size(); i++) {
						dialog.roleItems.get(i).deleted = false;
					}
					dialog.adapter.notifyDataSetChanged();
				}
				break;
			case 1:
				((PatternSettingsDialog)parent).continueReading = checked;
				break;
			case 2:
				((VideoSettingsDialog)parent).continueReading = checked;
				break;
			// Any other type treats parent as a ChipGroup.
			default:
				ChipGroup chipGroup = (ChipGroup)parent;
				if (chipGroup.protectFromCheckedChange){
					return;
				}
				int checkedId = compoundButton.getId();
				if (checked) {
					int currentCheckedId = chipGroup.getCheckedChipId();
					if (currentCheckedId != View.NO_ID && currentCheckedId != checkedId) {
						if (chipGroup.isSingleSelection()) {
							chipGroup.setCheckedStateForView(currentCheckedId, false);
						}
					}
					chipGroup.setCheckedId(checkedId);
				} else if (chipGroup.getCheckedChipId() == checkedId) {
					chipGroup.setCheckedId(View.NO_ID);
				}
				break;
		}
	}
}
