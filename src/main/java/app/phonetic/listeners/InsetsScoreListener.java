/*
 * Receives a recognition result for a follow-reading row, stores it as that row's integer score
 * and refreshes the list. The target must be a MultiModeHolder whose payload is the
 * UnitListAdapter and whose holder is the ExerciseRecord.
 */
package app.phonetic.listeners;

import android.text.TextUtils;

import com.quaderel.gzyytbx.columns.phonetic.PhoneticFollow;
import com.quaderel.gzyytbx.columns.textbook.MultiModeHolder;
import com.quaderel.gzyytbx.utilitis.InfoCallback;

import app.adapter.UnitListAdapter;
import app.model.ExerciseRecord;

/**
 * Score callback of the phonetic follow-reading list; the no-argument constructor leaves target
 * null with type 4.
 */
public final class InsetsScoreListener implements InfoCallback {

    public Object target;
    public final int type;

    public InsetsScoreListener() {
        this.type = 4;
    }

    public InsetsScoreListener(int type, Object host) {
        this.type = type;
        this.target = host;
    }


    @Override
    public void onSelected(int requestCode, String recognized, int score, String extra, String owner) {
        MultiModeHolder holder = (MultiModeHolder) target;
        PhoneticFollow followHost = (PhoneticFollow) ((UnitListAdapter) holder.payload).source;
        // Results that arrive after the follow screen has stopped are discarded.
        if (followHost.stopped) return;
        // The score comes from the recognized string, not from the int score argument. An empty
        // string becomes 0, "87.6" floors to 87, and a non-numeric string throws
        // NumberFormatException.
        String value = TextUtils.isEmpty(recognized) ? "0.0" : recognized;
        ((ExerciseRecord) holder.holder).score = (int) Math.floor(Float.parseFloat(value));
        ((UnitListAdapter) holder.payload).notifyDataSetChanged();
    }

}
