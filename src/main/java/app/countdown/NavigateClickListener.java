/*
 * Click listener that hides the soft keyboard through the cross's mainActivity, then navigates
 * that activity's navController to the id_gameunit destination.
 */
package app.countdown;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.games.gameCross;

public final class NavigateClickListener implements View.OnClickListener {
    public final gameCross cross;

    public NavigateClickListener(gameCross cross) {
		
        this.cross = cross;
    }

    @Override
    public void onClick(View view) {
		
        cross.mainActivity.hideKeyboard();
        cross.mainActivity
                .navController.navigate(R.id.id_gameunit);
    }
}
