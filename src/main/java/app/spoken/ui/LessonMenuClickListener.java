/*
 * Shows a popup listing every lesson title from the host's items and does nothing when that list
 * is null. Menu ids are index + 1, so the first lesson has id 1 and id 0 is never used. The order
 * argument keeps titles in list order.
 */
package app.spoken.ui;

import android.view.View;

import com.quaderel.gzyytbx.columns.exercise.ExerciseMenuClickListener;
import com.quaderel.gzyytbx.columns.spoken.spokenMain;
import app.model.TextRecord;

/**
 * 课文菜单点击处理。
 */
public final class LessonMenuClickListener implements View.OnClickListener {

    public final spokenMain host;

    public LessonMenuClickListener(spokenMain host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (host.items == null) {
            return;
        }
        host.mainActivity.playClickSound();
        android.widget.PopupMenu popup = new android.widget.PopupMenu(host.mainActivity, view);
        android.view.Menu menu = popup.getMenu();
        int count = host.items.size();
        for (int index = 0; index < count; index++) {
            String title = ((TextRecord) host.items.get(index)).title;
            menu.add(0, index + 1, index, title);
        }
        // Selection is handled by ExerciseMenuClickListener, which is given this listener and the
        // value 18.
        popup.setOnMenuItemClickListener(new ExerciseMenuClickListener(this, 18));
        popup.show();
    }
}
