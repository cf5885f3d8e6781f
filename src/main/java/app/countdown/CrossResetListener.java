/*
 * Resets the cross game on click. Any running countdown is cancelled and dropped, elapsed time
 * goes to zero, the scores are cleared unless the category is -100, and the score text is redrawn.
 * Every cell whose tag state is 2 or more then goes back to state 1, with its text emptied, the
 * selectable background restored and its paired view hidden and unlinked.
 */
package app.countdown;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.games.gameCross;

import app.data.GameState;

public final class CrossResetListener implements View.OnClickListener {
    public final gameCross cross;

    public CrossResetListener(gameCross gamecross) {
        this.cross = gamecross;
    }

    @Override
    public void onClick(View view) {
        gameCross gamecross = this.cross;
        CountDownTimer timer = gamecross.timer;
        if (timer != null) {
            timer.cancel();
            gamecross.timer = null;
        }
        gamecross.elapsedMillis = 0;
        // Category -100, the value GameStartListener sets, keeps totalCount and correctCount
        // across a reset.
        if (GameState.categoryId != -100) {
            gamecross.totalCount = 0;
            gamecross.correctCount = 0;
        }
        gamecross.updateScoreText();
        for (Object item : gamecross.cellViews) {
            TextView cellView = (TextView) item;
            CellTag cellTag = (CellTag) cellView.getTag();
            if (cellTag != null && cellTag.state >= 2) {
                cellTag.state = 1;
                cellView.setText("");
                cellView.setBackgroundResource(R.drawable.shape_gameitem_select);
                ((CellTag) cellTag.pairView.getTag()).pairView.setVisibility(View.VISIBLE);
                cellTag.pairView.setVisibility(View.INVISIBLE);
                cellTag.pairView = null;
                gamecross.titleView = null;
            }
        }
    }
}
