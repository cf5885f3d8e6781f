/*
 * Sends the listening screen to its finish destination through the main activity's navigation
 * controller, with no check or state change first.
 */
package app.adapter;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.listening.listeningMain;

public final class FinishNavListener implements View.OnClickListener {
    public final listeningMain main;
    public FinishNavListener(listeningMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View view) {
        this.main.mainActivity.navController.navigate(R.id.id_listeningfinish);
    }
}
