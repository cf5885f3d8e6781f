/*
 * Returns from the exercise book page to the home destination with a click sound, but ignores taps
 * while the page's popupWindow is non-null.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class BookHomeClickListener implements View.OnClickListener {
    public final exerBook bookPage;

    public BookHomeClickListener(exerBook bookPage) {
        this.bookPage = bookPage;
    }

    @Override
    public void onClick(View v) {
        if (bookPage.popupWindow != null)
            return;

        bookPage.mainActivity.playClickSound();
        bookPage.mainActivity.navController.navigate(R.id.id_home);
    }
}
