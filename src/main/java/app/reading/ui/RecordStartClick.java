package app.reading.ui;

import android.view.View;

import app.model.ProfileRecord;
import com.quaderel.gzyytbx.utilitis.ActionDispatcher;

/**
 * Starts recording for row skipIndex only when no other row is recording or playing. The row's own
 * flags are not checked.
 */
public final class RecordStartClick implements View.OnClickListener {
    public final SoundListAdapter holder;
    public final int skipIndex;

    public RecordStartClick(final SoundListAdapter holder, final int skipIndex) {
        this.holder = holder;
        this.skipIndex = skipIndex;
    }

    @Override
    public void onClick(View v) {
        int n = 0;
        SoundListAdapter h;
        while (true) {
            h = this.holder;
            if (n >= h.items.size()) {
                break;
            }
            // Ignore the click while another row is busy
            if (n != this.skipIndex && (((ProfileRecord) h.items.get(n)).recording || ((ProfileRecord) h.items.get(n)).playing)) {
                return;
            }
            ++n;
        }
        final SoundListAdapter h2 = this.holder;
        h2.playingIndex = this.skipIndex;
        // The row index is stored before RECORD_AUDIO permission is requested with code 9.
        h2.activity.mainActivity.requestPermissions(9, new ActionDispatcher(8, h2), "android.permission.RECORD_AUDIO");
    }
}
