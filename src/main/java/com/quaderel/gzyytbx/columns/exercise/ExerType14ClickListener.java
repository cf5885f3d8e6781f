/*
 * Handles the button on an exerType14 page: it plays a click sound and then picks a destination
 * from the unit's state.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class ExerType14ClickListener implements View.OnClickListener {
    public final exerType14 typePage;

    public ExerType14ClickListener(exerType14 typePage) {
        this.typePage = typePage;
    }

    @Override
    public void onClick(View v) {
        typePage.mainActivity.playClickSound();

        // With m_Exerstate 0 it goes back to the book page for unit id -400 and to the start page
        // for any other id. Any other state goes to the finish page.
        if (typePage.unitInfo.m_Exerstate == 0) {
            if (typePage.unitInfo._id == -400)
                typePage.mainActivity.navController.navigate(R.id.id_exerbook);
            else
                typePage.mainActivity.navController.navigate(R.id.id_exerstart);
        } else {
            typePage.mainActivity.navController.navigate(R.id.id_exerfinish);
        }

    }
    }
