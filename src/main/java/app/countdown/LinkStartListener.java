/*
 * Leaves the link game for the game unit screen on click, hiding the soft keyboard through
 * mainActivity before it navigates.
 */
package app.countdown;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.games.gameLink;

public final class LinkStartListener implements View.OnClickListener {
    public final gameLink link;

    public LinkStartListener(gameLink gamelink) {
        this.link = gamelink;
    }

    @Override
    public void onClick(View view) {
        this.link.mainActivity.hideKeyboard();
        this.link.mainActivity.navController.navigate(R.id.id_gameunit);
    }
}
