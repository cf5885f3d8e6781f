/*
 * A tap plays the host activity's click sound and then moves its navController to the
 * id_huibenwordmain destination, reached through the hbWordRead's mainActivity.
 */
package app.reading.ui;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.huiben.hbWordRead;

/**
 * Click listener to navigate back to word main.
 */
public final class NavToWordMainClickListener implements View.OnClickListener {
    public final hbWordRead read;
    
    public NavToWordMainClickListener(hbWordRead read) {
        this.read = read;
    }
    
    @Override
    public void onClick(View v) {
        read.mainActivity.playClickSound();
        read.mainActivity.navController.navigate(R.id.id_huibenwordmain);
    }
}
