/*
 * Stops the activity's playback and navigates to id_huibenwordread for whichever view it is
 * attached to.
 */
package app.reading.ui;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.huiben.hbWordWrite;

public final class WordWriteNavClick implements View.OnClickListener {
    public final hbWordWrite wordWrite;

    public WordWriteNavClick(final hbWordWrite wordWrite) {
        this.wordWrite = wordWrite;
    }

    @Override
    public void onClick(final View v) {
        this.wordWrite.mainActivity.stopPlayback();
        this.wordWrite.mainActivity.navController.navigate(R.id.id_huibenwordread);
    }
}
