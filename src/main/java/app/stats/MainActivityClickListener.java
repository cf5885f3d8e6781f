/*
 * Handles taps on MainActivity's title bar and opens book selection from there. A tap is ignored
 * unless the bar shows the current book name.
 */
package app.stats;

import android.view.View;

import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;

public final class MainActivityClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MainActivityClickListener(final MainActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v){
        // Only reacts while the bar shows the current course name
        if (activity.barTitleText.getText().toString().equals(MainApp.session.bookName)) {
            activity.playClickSound();
            // A bookId of 0 means no book is chosen, so the tap then only plays the sound.
            if (MainApp.session.bookId != 0)
                activity.navController.navigate(R.id.id_selectBook);
        }
    }
}
