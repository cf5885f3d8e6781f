/*
 * Lists every exercise record of the owner's unit in a popup menu anchored to the clicked view,
 * after a click sound. The selection goes to an ExerciseMenuClickListener built with this listener
 * and the value 12.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.quaderel.gzyytbx.userdata.BookInfo;
import app.model.ExerciseRecord;

/**
 * exerType7 上弹出练习列表菜单的点击处理。
 */
public final class ListMenuListener implements View.OnClickListener {

    public ListMenuListener(exerType7 _et7) {
        owner = _et7;
    }

    public final exerType7 owner;

    public void onClick(View view) {
        BookInfo.UnitInfo ui = owner.unitInfo;
        // A unit without an exercise list makes the click a silent no-op.
        if (ui.m_exerlist == null) {
            return;
        }

        owner.mainActivity.playClickSound();

        PopupMenu menuUnits = new PopupMenu(owner.mainActivity, view);
        Menu mnu = menuUnits.getMenu();

        int _count = ui.m_exerlist.size();
        for (int i = 0; i < _count; i++) {
            ExerciseRecord record = ui.m_exerlist.get(i);
            // Ids start at 1 while order starts at 0, so the entry with id k stands for record k -
            // 1 and entries keep list order.
            mnu.add(0, i + 1, i, record.label);
        }

        menuUnits.setOnMenuItemClickListener(new ExerciseMenuClickListener(this, 12));
        menuUnits.show();
    }
}
