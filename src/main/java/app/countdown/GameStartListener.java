/*
 * Starts a game from the unit screen. With a purchase or with ads disabled, it hides the keyboard,
 * resets the shared GameState to a fresh run and opens the link game or the cross game according
 * to session.gameMode. In every other case it shows BeforeMainDialog instead.
 */
package app.countdown;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.games.gameUnit;
import app.data.GameState;
import app.stats.BeforeMainDialog;

public final class GameStartListener implements View.OnClickListener {
    public final gameUnit unit;

    public GameStartListener(gameUnit gameunit) {
        this.unit = gameunit;
    }

    @Override
    public void onClick(View view) {
        if (MainApp.session.purchased || MainApp.adsDisabled) {
            this.unit.mainActivity.hideKeyboard();
            GameState.gameId = "0";
            GameState.categoryId = -100;
            GameState.levelIndex = 0;
            GameState.correctAnswers = 0;
            GameState.totalAnswers = 0;
            // Mode 0 opens the link game, and any other mode value opens the cross game.
            if (MainApp.session.gameMode == 0) {
                this.unit.mainActivity.navController.navigate(R.id.id_gamelink);
                return;
            } else {
                this.unit.mainActivity.navController.navigate(R.id.id_gamecross);
                return;
            }
        }
        new BeforeMainDialog(this.unit.mainActivity).showDialog();
    }
}
