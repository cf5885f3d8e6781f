/*
 * Starts a unit's exercise run when its button is clicked. Once the owning exerBook has loaded its
 * data and the unit has at least one exercise, it plays the click sound, rewinds the unit's
 * progress on the shared UnitInfo and navigates to the screen that matches the first exercise's
 * type.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.userdata.BookInfo;

public final class BookStartClickListener implements View.OnClickListener {

    /**
     * Fragment whose loaded flag, unit and navigation controller the click reads.
     */
    public final exerBook owner;

    //-- Constructor --/////////////////////////////////////////////////

    public BookStartClickListener(exerBook owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        exerBook fragment = owner;

        // Clicks before loading finishes are ignored outright: no sound, no reset, no navigation.
        if (!fragment.dataLoaded) {
            return;
        }

        BookInfo.UnitInfo unit = fragment.unitInfo;
        // An empty exercise list returns here, before get(0) would throw
        // IndexOutOfBoundsException.
        if (unit.m_exerlist.size() <= 0) {
            return;
        }

        fragment.mainActivity.playClickSound();

        // Progress is reset to the first exercise before navigating, so the target screen starts
        // from index 0 with a cleared state.
        unit.StudyingIndex = 0;
        unit.m_Exerstate = 0;
        // Only the first exercise's type picks the screen, and types 11 and 13 share one
        // destination. A type not listed, such as 10 or 12, navigates nowhere, although the sound
        // has already played and progress has been reset.
        switch (unit.m_exerlist.get(0).type) {
            case 1:
                fragment.mainActivity.navController.navigate(R.id.id_exertype1);
                break;
            case 2:
                fragment.mainActivity.navController.navigate(R.id.id_exertype2);
                break;
            case 3:
                fragment.mainActivity.navController.navigate(R.id.id_exertype3);
                break;
            case 4:
                fragment.mainActivity.navController.navigate(R.id.id_exertype4);
                break;
            case 5:
                fragment.mainActivity.navController.navigate(R.id.id_exertype5);
                break;
            case 6:
                fragment.mainActivity.navController.navigate(R.id.id_exertype6);
                break;
            case 7:
                fragment.mainActivity.navController.navigate(R.id.id_exertype7);
                break;
            case 8:
                fragment.mainActivity.navController.navigate(R.id.id_exertype8);
                break;
            case 9:
                fragment.mainActivity.navController.navigate(R.id.id_exertype9);
                break;
            case 11:
            case 13:
                fragment.mainActivity.navController.navigate(R.id.id_exertype11);
                break;
            case 14:
                fragment.mainActivity.navController.navigate(R.id.id_exertype14);
                break;
            case 15:
                fragment.mainActivity.navController.navigate(R.id.id_exertype15);
                break;
            case 16:
                fragment.mainActivity.navController.navigate(R.id.id_exertype16);
                break;
        }
    }

}
