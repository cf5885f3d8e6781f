/*
 * Steps the listening quiz back one question: on click it lowers the shared GameState index and
 * reopens the listening main screen, and does nothing at the first question.
 */
package app.adapter;

import app.data.GameState;
import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.listening.listeningMain;

public final class BackClickListener5 implements View.OnClickListener {
    public final listeningMain main;
    public BackClickListener5(listeningMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View view){
        if(GameState.currentIndex > 0) {
            GameState.currentIndex--;
            main.mainActivity.navController.navigate(R.id.id_listeningmain);
        }
    }
}
