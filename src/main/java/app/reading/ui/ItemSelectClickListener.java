/*
 * Handles a tap on a text list row. It returns without effect if any other row is selected or
 * playing, so only one row is active at a time. Otherwise it records the tapped position on the
 * adapter and starts playback through the adapter.
 */
package app.reading.ui;

import android.text.TextUtils;
import android.view.View;

import app.model.ProfileRecord;

import java.util.ArrayList;

// 文字列表行点击：其他行都未选中且未在播放时，才记录并播放被点击的行。
public final class ItemSelectClickListener implements View.OnClickListener {
    public final int position;
    public final SoundListAdapter adapter;

    public ItemSelectClickListener(SoundListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ArrayList items = adapter.items;
        // The tapped row is skipped, so its own selected or playing flag does not block it.
        for (int i = 0; i < items.size(); i++) {
            if (i == position) {
                continue;
            }
            ProfileRecord item = (ProfileRecord) adapter.items.get(i);
            if (item.selected || item.playing) {
                return;
            }
        }
        // The index is recorded even when the row has no audio. An empty or null recordPath skips
        // playback.
        adapter.playingIndex = position;
        if (!TextUtils.isEmpty(((ProfileRecord) adapter.items.get(position)).recordPath)) {
            SoundListAdapter.playRecording(adapter);
        }
    }
}
