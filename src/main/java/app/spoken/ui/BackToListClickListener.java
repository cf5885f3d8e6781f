/*
 * Back-to-list button handler: plays the host activity's click sound, then navigates the host's
 * nav controller to the id_spokenlist destination.
 */
package app.spoken.ui;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.spoken.spokenMain;

/**
 * 返回列表按钮点击。
 */
public final class BackToListClickListener implements View.OnClickListener {

    public final spokenMain host;

    public BackToListClickListener(spokenMain host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.mainActivity.playClickSound();
        host.mainActivity.navController.navigate(R.id.id_spokenlist);
    }
}
