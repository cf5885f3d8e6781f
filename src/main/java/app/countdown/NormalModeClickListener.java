/*
 * Sets the shared session gameMode to 0, which GameStartListener later reads to open the link
 * game, then navigates to the game unit screen.
 */
package app.countdown;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.games.gameHome;

public final class NormalModeClickListener implements View.OnClickListener {
    public final gameHome home;

    public NormalModeClickListener(gameHome gamehome) {
        this.home = gamehome;
    }

    @Override
    public void onClick(View view) {
        MainApp.session.gameMode = 0;
        this.home.mainActivity.navController.navigate(R.id.id_gameunit);
    }
}
