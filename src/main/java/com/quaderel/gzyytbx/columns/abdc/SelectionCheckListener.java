/*
 * Reacts to checkbox changes on an AbdcUnit screen. Mode 0 acts as a check-all. It marks or
 * unmarks every unit in the adapter, recounts the words in the chosen levels, refreshes the list
 * and shows the total in selectedWordText. Any other mode hands the recount to
 * AbdcUnit.countSelectedWords.
 */
package com.quaderel.gzyytbx.columns.abdc;

import android.widget.CompoundButton;

import com.quaderel.gzyytbx.userdata.BookInfo;

import java.util.Locale;

public final class SelectionCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final AbdcUnit unit;
    public final int mode;

    public SelectionCheckListener(AbdcUnit unit, int mode) {
        this.mode = mode;
        this.unit = unit;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (mode) {
            default:
                AbdcUnit.countSelectedWords(unit);
                break;
            case 0:
                if (unit.adapter != null) {
                    int selectedCount = 0;
                    for (int i = 0; i < unit.adapter.items.size(); i++) {
                        BookInfo.UnitInfo unitInfo = (BookInfo.UnitInfo) unit.adapter.items.get(i);
                        if (unitInfo != null) {
                            // Units with userType 0 or below stay unchecked even when all are
                            // checked; null items are skipped.
                            unitInfo.ischecked = b && unitInfo.userType > 0;

                            if (unitInfo.ischecked) {
                                // The four level boxes count, in order, words at no level, then
                                // level1word, level2word and level3word. E.g. wordcount 50 with
                                // 10, 5 and 3 words per level, and the first and third boxes
                                // checked, adds 32 + 5 = 37.
                                if (unit.level1CheckBox.isChecked()) {
                                    selectedCount += (unitInfo.wordcount - unitInfo.level1word - unitInfo.level2word - unitInfo.level3word);
                                }
                                if (unit.level2CheckBox.isChecked()) {
                                    selectedCount += (unitInfo.level1word);
                                }
                                if (unit.level3CheckBox.isChecked()) {
                                    selectedCount += (unitInfo.level2word);
                                }
                                if (unit.level4CheckBox.isChecked()) {
                                    selectedCount += (unitInfo.level3word);
                                }
                            }
                        }
                    }

                    unit.adapter.notifyDataSetChanged();
                    unit.selectedWordText.setText(String.format(Locale.getDefault(),"您已经选择了%d个单词。", selectedCount));
                }
                break;
        }
    }
}
