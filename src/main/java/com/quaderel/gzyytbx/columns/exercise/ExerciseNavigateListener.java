/*
 * Plays the click sound and picks a destination from the unit's m_Exerstate. State 0 goes to
 * id_exerbook when the unit _id is -400 and to id_exerstart otherwise.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.userdata.BookInfo;

/**
 * exerType2 上的导航点击处理。
 */
public final class ExerciseNavigateListener implements View.OnClickListener {

    public ExerciseNavigateListener(exerType2 _ext2) {
        owner = _ext2;
    }

    public final exerType2 owner;

    public void onClick(View view) {
        exerType2 ext2 = owner;
        ext2.mainActivity.playClickSound();

        // 根据练习状态导航到对应界面。
        BookInfo.UnitInfo ui = ext2.unitInfo;
        // Only the exact value 0 reaches the start branches; any nonzero state, negative included,
        // goes to id_exerfinish.
        if (ui.m_Exerstate == 0) {
            if (ui._id == -400) {
                ext2.mainActivity.navController.navigate(R.id.id_exerbook);
            } else {
                ext2.mainActivity.navController.navigate(R.id.id_exerstart);
            }
        } else {
            ext2.mainActivity.navController.navigate(R.id.id_exerfinish);
        }
    }
}
