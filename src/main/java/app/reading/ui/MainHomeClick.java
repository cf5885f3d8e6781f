/*
 * Stops any current playback in the main activity, then navigates to the id_huibenhome
 * destination.
 */
package app.reading.ui;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.huiben.hbMain;

public final class MainHomeClick implements View.OnClickListener {
    public final hbMain main;

    public MainHomeClick(final hbMain main) {
        this.main = main;
    }

    @Override
    public void onClick(final View v) {
        this.main.mainActivity.stopPlayback();
        this.main.mainActivity.navController.navigate(R.id.id_huibenhome);
    }
}
