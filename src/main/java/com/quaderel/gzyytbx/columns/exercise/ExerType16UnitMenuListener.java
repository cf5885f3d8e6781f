package com.quaderel.gzyytbx.columns.exercise;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import app.model.ExerciseRecord;

public final class ExerType16UnitMenuListener implements android.view.View.OnClickListener
{
    public final exerType16 owner;

        public ExerType16UnitMenuListener(exerType16 owner)
        {
        this.owner = owner;
    }

        @Override
        public void onClick(View v)
        {
        if (owner.unitInfo.m_exerlist == null) {
            return;
        }
        owner.mainActivity.playClickSound();
        PopupMenu popup = new PopupMenu(owner.mainActivity, v);
        Menu menu = popup.getMenu();
        int count = owner.unitInfo.m_exerlist.size();
        for (int i = 0; i < count; ++i) {
            ExerciseRecord item = owner.unitInfo.m_exerlist.get(i);
            menu.add(0, i + 1, i, item.label);
        }

        popup.setOnMenuItemClickListener(new ExerciseMenuClickListener(this,6));
        popup.show();
    }

}
