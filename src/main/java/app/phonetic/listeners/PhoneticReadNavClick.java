/*
 * Click handler that moves the app to the phonetic read destination through the main activity's
 * navigation controller.
 */
package app.phonetic.listeners;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticMain;

public final class PhoneticReadNavClick implements android.view.View.OnClickListener {

    public final PhoneticMain phoneticMain;

    public PhoneticReadNavClick(PhoneticMain phoneticMain) {
        this.phoneticMain = phoneticMain;
    }

    @Override
    public void onClick(android.view.View view) {
        // navigate throws IllegalArgumentException if id_phoneticread is not reachable from the
        // current destination.
        this.phoneticMain.mainActivity.navController.navigate(R.id.id_phoneticread);
    }
}
