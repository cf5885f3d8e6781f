/*
 * Handles a tap on one role row's checkbox in RoleSelectDialog, keeping at most one role in
 * roleItems with useCache set. Checking a row also clears the dialog's select-all box, and
 * unchecking clears only this row.
 */
package com.quaderel.gzyytbx.columns.diandu;

import android.view.View;
import android.widget.CheckBox;
import app.adapter.UnitListAdapter;

public final class SingleCheckListener implements View.OnClickListener {
    public final UnitListAdapter parent;
    public final int position;
    public final SectionRequest item;

    /**
     * 构造方法
     *
     * @param adapter  包装对象
     * @param position 当前项索引
     * @param infos    内容项
     */
    public SingleCheckListener(UnitListAdapter adapter, int position, SectionRequest infos) {
        parent = adapter;
        this.position = position;
        item = infos;
    }

    @Override
    public void onClick(View v) {
        // A CheckBox toggles itself before its click listener runs, so isChecked is already the
        // new state.
        CheckBox box = (CheckBox) v;
        boolean state = box.isChecked();
        SectionRequest info = item;
        // The adapter's source must be a RoleSelectDialog, or this cast throws.
        final RoleSelectDialog owner = (RoleSelectDialog) parent.source;
        if (state) {
            //全选按钮变更状态
            owner.selectAllBox.setChecked(false);
            //移除其它项的选择状态
            for (int i = 0; i < owner.roleItems.size(); i++) {
                // For example, checking row 2 of 4 clears useCache on rows 0, 1 and 3.
                if (i != position)
                    ((SectionRequest) owner.roleItems.get(i)).useCache = false;
            }
            info.useCache = true;
            box.setChecked(true);
        } else {
            info.useCache = false;
            box.setChecked(false);
        }
        //更新内容显示
        owner.adapter.notifyDataSetChanged();
    }
}
