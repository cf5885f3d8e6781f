/*
 * Handles the home button: it always plays the click sound and navigates to the home destination
 * only when the home state title is not already "HOME".
 */
package app.stats;

import android.view.View;

import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;

public final class HomeClickListener implements View.OnClickListener {
    
    public final MainActivity activity;
    
    public HomeClickListener(final MainActivity activity){this.activity = activity;}
    
    @Override
    public final void onClick(final View v){
        activity.playClickSound();
        if (!activity.homeState.title.equals("HOME"))
            activity.navController.navigate(R.id.id_home);
    }
}
