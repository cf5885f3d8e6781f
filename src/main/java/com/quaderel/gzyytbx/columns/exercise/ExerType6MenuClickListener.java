/*
 * Shows a popup listing the unit's exercises by label when clicked. Choices go to an
 * ExerciseMenuClickListener built with code 0xb. The click is ignored while the unit has no
 * exercise list.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.quaderel.gzyytbx.userdata.BookInfo;

public final class ExerType6MenuClickListener implements View.OnClickListener
{

    public final exerType6 owner;

    public ExerType6MenuClickListener(exerType6 owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        BookInfo.UnitInfo unitInfo = owner.unitInfo;
        if (unitInfo.m_exerlist == null)
            return;
        owner.mainActivity.hideKeyboard();
        PopupMenu popupMenu = new PopupMenu(owner.mainActivity, v);
        Menu menuOptions = popupMenu.getMenu();
        for (int i = 0, sz = unitInfo.m_exerlist.size(); i < sz; ++i) {
            // Item ids are one-based and the order is the list position, so the third exercise
            // gets id 3 and order 2.
            menuOptions.add(0, i + 1, i, unitInfo.m_exerlist.get(i).label);
        }
        popupMenu.setOnMenuItemClickListener(new ExerciseMenuClickListener(this, 0xb));
        popupMenu.show();
    }
}
