/*
 * Plays back the user's recording in SentenceReadDialog. It acts only from state 0, and only when
 * the file at buildFilePath(3) exists; otherwise the tap does nothing.
 */
package com.quaderel.gzyytbx.columns.diandu;

import android.view.View;

import com.quaderel.gzyytbx.R;

import java.io.IOException;
import app.text.StringHelper;

public final class RecordPlayClickListener implements View.OnClickListener {
    public final SentenceReadDialog owner;

    public RecordPlayClickListener(SentenceReadDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View v) {
        SentenceReadDialog root = owner;
        int recordState = root.recordState;
        if (recordState == 0) {
            String fn = root.buildFilePath(3);
            if (StringHelper.fileExists(fn)) {
                root.playRecordButton.setImageResource(R.drawable.ic_playrecord_u);
                root.stopButton.setImageResource(R.drawable.ic_stop);
                try {
                    // State 3 is set before the player is prepared so PlaybackStopListener can
                    // stop and reset it. The reset lets the player take a new data source after an
                    // earlier play.
                    root.recordState = 3;
                    root.sentencePlayer.reset();
                    root.sentencePlayer.setDataSource(fn);
                    root.sentencePlayer.prepare();
                    root.sentencePlayer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
