package com.quaderel.gzyytbx.columns.tingxie;

import android.view.View;
import app.model.ScoreStats;

public final class TextPlayClickListener implements View.OnClickListener {

    public final DtTextOnline online;

    public TextPlayClickListener(DtTextOnline online) {
        this.online = online;
    }

    @Override
    public void onClick(View view) {
        DtTextOnline self = online;
        String label = self.actionButton.getText().toString();
        // "播放" resets selectedPosition and plays from currentItem's index, or from 0 when
        // there is none. Any other label pauses playback.
        if (label.equals("播放")) {
            self.selectedPosition = 0;
            ScoreStats stats = self.currentItem;
            if (stats != null) {
                DtTextOnline.playItem(self, stats.index, true);
            } else {
                DtTextOnline.playItem(self, 0, true);
            }
        } else {
            DtTextOnline.pausePlayback(self);
        }
    }
}
