/*
 * Reopens the listening main screen at the question picked on the finish screen, using the clicked
 * view's tag as the shared current index; that tag must be an Integer.
 */
package app.adapter;

import app.data.GameState;
import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.listening.listeningFinish;
import com.quaderel.gzyytbx.utilitis.HostFragment;

public final class JumpToQuestionListener implements View.OnClickListener {
    public final listeningFinish finish;
    public JumpToQuestionListener(listeningFinish finish) {
        this.finish = finish;
    }

    @Override
    public void onClick(View view) {
        HostFragment main = finish;
        main.mainActivity.playClickSound();
        GameState.currentIndex = (Integer)view.getTag();
        main.mainActivity.navController.navigate(R.id.id_listeningmain);
    }
}
