/*
 * Begins a recording request only when the panel is idle, meaning lastIndexField is 0. It asks
 * mainActivity for RECORD_AUDIO permission and passes an ActionDispatcher that wraps this
 * listener.
 */
package app.letter.ui;

import com.quaderel.gzyytbx.columns.letter.LetterMain;
import com.quaderel.gzyytbx.utilitis.ActionDispatcher;

public final class RecordPermissionClickListener implements android.view.View.OnClickListener {
    public final LetterMain main;

    public RecordPermissionClickListener(LetterMain letterMain) {
        this.main = letterMain;
    }

    @Override
    public void onClick(android.view.View v) {
        LetterMain l = this.main;
        if (l.lastIndexField != 0) return;
        // Setting 1 before the request makes further taps, and RecordPlayClickListener, return
        // early until the state is reset to 0.
        l.lastIndexField = 1;
        l.mainActivity.requestPermissions(9, new ActionDispatcher(21, this), "android.permission.RECORD_AUDIO");
    }
}
