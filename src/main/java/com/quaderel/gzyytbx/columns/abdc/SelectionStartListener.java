/*
 * Handles the start button: it collects the checked units into session.displayedUnits, validates
 * the unit and level choice with a toast for each failure, and on success writes
 * GameState.unitLevels and GameState.wordIds as parenthesised comma lists before navigating to the
 * word screen.
 */
package com.quaderel.gzyytbx.columns.abdc;

import android.view.View;
import android.widget.Toast;

import app.data.GameState;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;

import java.util.ArrayList;

public final class SelectionStartListener implements View.OnClickListener {

	public final AbdcUnit unit;

	public SelectionStartListener(AbdcUnit unit) {
		this.unit = unit;
	}

	@Override
	public void onClick(View v) {
		// displayedUnits is replaced on every click, even when validation fails.
		MainApp.session.displayedUnits = new ArrayList<>();
		StringBuilder idString = new StringBuilder();
		for (int i = 0; i < this.unit.adapter.items.size(); i++) {
			BookInfo.UnitInfo item = (BookInfo.UnitInfo) this.unit.adapter.items.get(i);
			if (item.ischecked) {
				// Each id is followed by a comma that is trimmed later, so ids 3 and 7 become
				// "(3,7)".
				idString.append(item._id).append(",");
				MainApp.session.displayedUnits.add(item);
			}
		}
		if (idString.toString().equals("")) {
			Toast.makeText(this.unit.mainActivity, "没有选择单元。", 1).show();
		} else if (AbdcUnit.countSelectedWords(this.unit) <= 0) {
			if (!this.unit.level1CheckBox.isChecked() && !this.unit.level2CheckBox.isChecked() && !this.unit.level3CheckBox.isChecked() && !this.unit.level4CheckBox.isChecked()) {
				Toast.makeText(this.unit.mainActivity, "您没有勾选要背的单词类别。", 1).show();
			} else if (this.unit.level1CheckBox.isChecked() && this.unit.level2CheckBox.isChecked() && this.unit.level3CheckBox.isChecked() && !this.unit.level4CheckBox.isChecked()) {
				Toast.makeText(this.unit.mainActivity, "所有单词您都已经很熟悉，不需要再背了！", 1).show();
			} else {
				// Joins the checked category names with "/", and the trailing slash is cut before
				// display.
				String levelText = "";
				if (this.unit.level1CheckBox.isChecked()) {
					levelText = levelText + "您所选的单元里已经没有没背过/";
				} else {
					levelText = levelText + "您所选的单元里已经没有";
				}
				if (this.unit.level2CheckBox.isChecked()) {
					levelText = levelText + "有印象/";
				}
				if (this.unit.level3CheckBox.isChecked()) {
					levelText = levelText + "会读写/";
				}
				if (this.unit.level4CheckBox.isChecked()) {
					levelText = levelText + "很熟悉/";
				}
				Toast.makeText(this.unit.mainActivity, levelText.substring(0, levelText.length() - 1) + "的单词了！", 1).show();
			}
		} else {
			// Builds the list of familiarity level codes, e.g. "(0,1,3)"
			String selectedLevels = "";
			// Boxes map to codes 0, 1, 3 and 5; a positive count means at least one box is
			// checked, so boxes 1, 2 and 4 give "(0,1,5," trimmed to "(0,1,5)".
			if (this.unit.level1CheckBox.isChecked()) {
				selectedLevels = selectedLevels + "(0,";
			} else {
				selectedLevels = selectedLevels + "(";
			}
			if (this.unit.level2CheckBox.isChecked()) {
				selectedLevels = selectedLevels + "1,";
			}
			if (this.unit.level3CheckBox.isChecked()) {
				selectedLevels = selectedLevels + "3,";
			}
			if (this.unit.level4CheckBox.isChecked()) {
				selectedLevels = selectedLevels + "5,";
			}
			GameState.unitLevels = selectedLevels.substring(0, selectedLevels.length() - 1) + ")";
			idString.deleteCharAt(idString.length() - 1);
			GameState.wordIds = "(" + idString.toString() + ")";
			this.unit.mainActivity.navController.navigate(R.id.id_abdcmain);
		}
	}
}
