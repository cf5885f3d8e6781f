/*
 * A tap plays the host activity's click sound and then moves its navController to the
 * id_huibenwordlist destination, reached through the hbWordMain's mainActivity.
 */
package app.reading.ui;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.huiben.hbWordMain;

/**
 * Click listener that navigates to the word list.
 */
public final class NavToWordListClickListener implements View.OnClickListener {
    public final hbWordMain main;
    
    public NavToWordListClickListener(hbWordMain main) {
        this.main = main;
    }
    
    @Override
    public void onClick(View v) {
        main.mainActivity.playClickSound();
        main.mainActivity.navController.navigate(R.id.id_huibenwordlist);
    }
}
