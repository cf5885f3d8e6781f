package com.quaderel.gzyytbx.columns.tingxie;

import android.view.View;
import app.model.LessonRecord;

public final class WordPlayClickListener implements View.OnClickListener {

    public final DtWordOnline owner;

    public WordPlayClickListener(DtWordOnline online) {
        owner = online;
    }

    @Override
    public void onClick(View view) {
        DtWordOnline online = owner;
        String label = online.actionButton.getText().toString();
        // The button label doubles as the state. "开始" plays from the record's index, or from 0
        // when there is no record; any other label stops playback.
        if (label.equals("开始")) {
            online.playStep = 0;
            LessonRecord record = online.currentRecord;
            if (record != null) {
                DtWordOnline.playItem(online, record.index, true);
            } else {
                DtWordOnline.playItem(online, 0, true);
            }
        } else {
            DtWordOnline.stopPlayback(online);
        }
    }
}
