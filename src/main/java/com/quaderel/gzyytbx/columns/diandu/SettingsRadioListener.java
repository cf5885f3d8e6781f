/*
 * Writes a radio-group choice back into a DianduSettingsDialog: type 0 handles the text group and
 * any other type handles the voice group.
 */
package com.quaderel.gzyytbx.columns.diandu;

import android.widget.RadioGroup;

import com.quaderel.gzyytbx.R;

public final class SettingsRadioListener implements RadioGroup.OnCheckedChangeListener {
	public final int type;
	public final DianduSettingsDialog parent1;
	
	public SettingsRadioListener(DianduSettingsDialog parent, int t){
		this.type=t;
		this.parent1 = parent;
	}
	
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (type) {
			case 0:
				// rbEn maps to 1, rbZh maps to 2, and every other id maps to 0, matching how the
				// dialog checks the buttons at startup.
				if (checkedId == R.id.rbEn) {
					parent1.showChinese = 1;
				}else if (checkedId == R.id.rbZh) {
					parent1.showChinese = 2;
				} else {
					parent1.showChinese = 0;
				}
				break;
			default:
				// originalSound is true only when rbOrigin is the checked button.
				parent1.originalSound = checkedId == R.id.rbOrigin;
				break;
		}
	}
}
